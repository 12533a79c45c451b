package com.garvenex.textiller.repository;

import com.garvenex.textiller.model.Proces;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Interfície per gestionar emmagatzema els processos a la base de dades
 * 
 */
public interface ProcesRepository extends JpaRepository<Proces, Long> {
	/**
	 * Metode que retorna un proces a partir del seu nom
	 */
	Proces findByNom(String nom);
	
	/**
	 * Metode que retorna els processos que contenen una cadena de text donada (nom)
	 */
	@Query("SELECT p FROM Proces p WHERE p.nom LIKE %?1%")
	List<Proces> findByKeyword(String keyword);
}
