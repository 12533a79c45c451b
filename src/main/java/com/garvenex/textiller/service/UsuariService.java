/*
 * Declares the user service contract: lookup by id or name, listing, saving, removal,
 * name-existence and keyword checks, paged listing, and whether a user has escandalls.
 */
package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Usuari;

import java.util.List;

import org.springframework.data.domain.Page;

public interface UsuariService {
	
	Usuari findById(Long id);
	
	Usuari findByNom(String nom);
	
	List<Usuari> getUsuarisList();
	
	Usuari save(Usuari usuari);
	
	void remove(Long id);
	
	boolean existsNom(String nom);
	
	List<Usuari> findByKeyword(String keyword);
	
	Page<Usuari> findPaginated(int pageNo, int pageSize);

	boolean hasEscandalls(Long id);

}
