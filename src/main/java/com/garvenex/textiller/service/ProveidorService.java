package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Proveidor;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * Interfície amb la definició dels mètodes que ha d'implementar el servei per a gestionar proveidors
 * 
 */
public interface ProveidorService {
	Proveidor findById(Long id);
	
	Proveidor findByNom(String nom);
	
	List<Proveidor> getProveidorsList();
	
	Proveidor save(Proveidor proveidor);
	
	void remove(Long id);
	
	boolean existsNom(String nom);
	
	/**
	 * True when at least one teixit belongs to this proveidor; the id must exist.
	 */
	boolean hasTeixits(Long id);
	
	List<Proveidor> findByKeyword(String keyword);
	
	/**
	 * pageNo counts from 1.
	 */
	Page<Proveidor> findPaginated(int pageNo, int pageSize);
}
