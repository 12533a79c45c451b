package com.garvenex.textiller.repository;

import com.garvenex.textiller.model.Teixit;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Interfície per gestionar emmagatzema els teixits a la base de dades
 * 
 */
@Repository
public interface TeixitRepository extends JpaRepository<Teixit, Long> {
	
	/**
	 * Metode que retorna un teixit a partir del seu nom
	 */
	Teixit findByNom(String nom);
	
	/**
	 * Metode que retorna els teixits d'un proveidor donat
	 */
	@Query("SELECT t FROM Teixit t WHERE t.proveidor.id=?1")
	List<Teixit> findByProveidor(Long idProveidor);
	
	/**
	 * Metode que retorna els teixits que contenen una cadena de text donada (nom, proveidor, referencia, descripció, lligat)
	 */
	@Query("SELECT t FROM Teixit t WHERE t.nom LIKE %?1% OR t.proveidor.nom LIKE %?1% OR t.referencia LIKE %?1% OR t.descripcio LIKE %?1% OR t.lligat LIKE %?1%")
	List<Teixit> findByKeyword(String keyword);
}
