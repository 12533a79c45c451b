/*
 * Declares the service contract for fabric records: lookup by id or name, listing all or by
 * supplier id, saving, removing, name-existence and keyword checks, paged listing, and managing
 * and inspecting a fabric's composition entries and escandalls.
 */
package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Composicio;
import com.garvenex.textiller.model.Teixit;

import java.util.List;

import org.springframework.data.domain.Page;

public interface TeixitService {
	
	Teixit findById(Long id);
	
	Teixit findByNom(String nom);
	
	List<Teixit> getTeixitsList();
	
	List<Teixit> getTeixitsListByProveidor(Long idProveidor);
	
	Teixit save(Teixit teixit);
	
	void remove(Long id);
	
	boolean existsNom(String nom);
	
	List<Teixit> findByKeyword(String keyword);
	
	Page<Teixit> findPaginated(int pageNo, int pageSize);

	Teixit saveComposicio(Teixit teixit, Composicio composicio);

	void removeComposicio(Long id);

	boolean hasMaterial(List<Composicio> materialsComposicio, Long id_material);

	boolean hasEscandalls(Long id);

}
