package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Fornitura;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * Interfície amb la definició dels mètodes que ha d'implementar el servei per a gestionar les fornitures
 * 
 */
public interface FornituraService {

	Fornitura findById(Long id);

	Fornitura findByNom(String nom);

	List<Fornitura> getFornituresList();

	/**
	 * Returns the fornitures whose proveidor has this id; an empty list when there are none.
	 */
	List<Fornitura> getFornituresListByProveidor(Long idProveidor);

	Fornitura save(Fornitura fornitura);

	void remove(Long id);
	
	boolean existsNom(String nom);
	
	/**
	 * True when the fornitura is used in at least one escandall; the id must exist.
	 */
	boolean hasEscandalls(Long id);
	
	List<Fornitura> findByKeyword(String keyword);
	
	/**
	 * pageNo counts from 1.
	 */
	Page<Fornitura> findPaginated(int pageNo, int pageSize);

}
