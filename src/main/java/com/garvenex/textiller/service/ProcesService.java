package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Proces;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * Interfície amb la definició dels mètodes que ha d'implementar el servei per a gestionar el proces
 * 
 */
public interface ProcesService {

	Proces findById(Long id);

	Proces findByNom(String nom);

	List<Proces> getProcessosList();

	Proces save(Proces proces);

	void remove(Long id);

	boolean existsNom(String nom);
	
	List<Proces> findByKeyword(String keyword);

	/**
	 * pageNo counts from 1.
	 */
	Page<Proces> findPaginated(int pageNo, int pageSize);
	
	/**
	 * True when the proces is used in at least one escandall; the id must exist.
	 */
	boolean hasEscandalls(Long id);
}
