package com.garvenex.textiller.repository;

import com.garvenex.textiller.model.Escandall;
import com.garvenex.textiller.model.Usuari;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Interfície per gestionar emmagatzema els escandalls a la base de dades
 * 
 */
@Repository
public interface EscandallRepository extends JpaRepository<Escandall, Long> {
	/**
	 * Metode que retorna un escandall a partir del seu nom
	 */
	Escandall findByNom(String nom);
	
	/**
	 * Metode que retorna els escandalls d'un usuari
	 */
	@Query("SELECT e FROM Escandall e WHERE e.usuari = ?1")
	List<Escandall> findByUsuari(Usuari usuari);
	
	/**
	 * Metode que retorna els escandalls que contenen una cadena de text donada (nom, descripció, referencia, usuari, data)
	 */
	@Query("SELECT e FROM Escandall e WHERE e.nom LIKE %?1% OR e.descripcio LIKE %?1% OR e.referencia LIKE %?1% OR e.usuari.nom LIKE %?1% OR e.data LIKE %?1%")
	List<Escandall> findByKeyword(String keyword);
}
