package com.garvenex.textiller.repository;

import com.garvenex.textiller.model.Proveidor;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Interfície per gestionar emmagatzema els proveidors a la base de dades
 * 
 */
@Repository
public interface ProveidorRepository extends JpaRepository<Proveidor, Long> {
	/**
	 * Metode que retorna un proveidor a partir del seu nom
	 */
	Proveidor findByNom(String nom);
	
	/**
	 * Metode que retorna els proveidors que contenen una cadena de text donada (nom, descripció, localitzacio, telefon, e-mail)
	 */
	@Query("SELECT p FROM Proveidor p WHERE p.nom LIKE %?1% OR p.descripcio LIKE %?1% OR p.localitzacio LIKE %?1% OR p.telefon LIKE %?1% OR p.email LIKE %?1%")
	List<Proveidor> findByKeyword(String keyword);
}
