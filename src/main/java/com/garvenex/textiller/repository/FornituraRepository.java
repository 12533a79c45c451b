package com.garvenex.textiller.repository;

import com.garvenex.textiller.model.Fornitura;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Interfície per gestionar emmagatzema les fornitures a la base de dades
 * 
 */
@Repository
public interface FornituraRepository extends JpaRepository<Fornitura, Long> {
	/**
	 * Metode que retorna una fornitura a partir del seu nom
	 */
	Fornitura findByNom(String nom);
	
	/**
	 * Metode que retorna les fornitures d'un proveidor donat
	 */
	@Query("SELECT f FROM Fornitura f WHERE f.proveidor.id=?1")
	List<Fornitura> findByProveidor(Long idProveidor);
	
	/**
	 * Metode que retorna les fornitures que contenen una cadena de text donada (nom, proveidor, referencia, descripció)
	 */
	@Query("SELECT f FROM Fornitura f WHERE f.nom LIKE %?1% OR f.proveidor.nom LIKE %?1% OR f.referencia LIKE %?1% OR f.descripcio LIKE %?1%")
	List<Fornitura> findByKeyword(String keyword);
}
