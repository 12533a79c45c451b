package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Material;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * Interfície amb la definició dels mètodes que ha d'implementar el servei per a gestionar el material
 * 
 */
public interface MaterialService {

	Material findById(Long id);

	Material findByNom(String nom);

	List<Material> getMaterialsList();

	Material save(Material material);

	void remove(Long id);

	boolean existsNom(String nom);
	
	List<Material> findByKeyword(String keyword);

	/**
	 * pageNo counts from 1.
	 */
	Page<Material> findPaginated(int pageNo, int pageSize);

	/**
	 * True when the material appears in at least one composicio; the id must exist.
	 */
	boolean hasComposicions(Long id);
}
