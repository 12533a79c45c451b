package com.garvenex.textiller.repository;

import com.garvenex.textiller.model.Usuari;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Interfície per gestionar emmagatzema els usuaris a la base de dades
 * 
 */
@Repository
public interface UsuariRepository extends JpaRepository<Usuari, Long> {
	
	/**
	 * Metode que retorna un usuari a partir del seu nom
	 */
	Usuari findByNom(String nom);
	
	/**
	 * Metode que retorna els usuaris que contenen una cadena de text donada (nom, rol, estat)
	 */
	@Query("SELECT u FROM Usuari u WHERE u.nom LIKE %?1% OR u.estat LIKE %?1% OR u.rol LIKE %?1%")
	List<Usuari> findByKeyword(String keyword);
}
