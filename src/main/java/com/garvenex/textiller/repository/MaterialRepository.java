package com.garvenex.textiller.repository;

import com.garvenex.textiller.model.Material;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Interfície per gestionar emmagatzema els materials a la base de dades
 * 
 */
public interface MaterialRepository extends JpaRepository<Material, Long> {
	/**
	 * Metode que retorna un material a partir del seu nom
	 */
	Material findByNom(String nom);
	
	/**
	 * Metode que retorna els materials que contenen una cadena de text donada (nom, codi)
	 */
	@Query("SELECT m FROM Material m WHERE m.nom LIKE %?1% OR m.codi LIKE %?1%")
	List<Material> findByKeyword(String keyword);
}
