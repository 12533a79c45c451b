/*
 * Declares the operations on escandalls: lookup by id or name, listing, keyword search and paging,
 * saving and removal, and adding or removing their teixit, fornitura and proces links.
 */
package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Escandall;
import com.garvenex.textiller.model.EscandallFornitura;
import com.garvenex.textiller.model.EscandallProces;
import com.garvenex.textiller.model.EscandallTeixit;
import com.garvenex.textiller.model.Usuari;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * Interfície amb la definició dels mètodes que ha d'implementar el servei per a gestionar els escandalls
 * 
 */
public interface EscandallService {

	/**
	 * The implementation calls get() on the Optional, so an unknown id throws instead of returning
	 * null.
	 */
	Escandall findById(Long id);
	
	Escandall findByNom(String nom);
	
	List<Escandall> getEscandallsList();
	
	List<Escandall> getEscandallsUsuariList(Usuari usuari);
	
	Escandall save(Escandall escandall);
	
	void remove(Long id);
	
	boolean existsNom(String nom);
	
	List<Escandall> findByKeyword(String keyword);
	
	/**
	 * pageNo counts from 1; the implementation passes pageNo - 1 to PageRequest, so pageNo 1 gives
	 * the first page.
	 */
	Page<Escandall> findPaginated(int pageNo, int pageSize);
	
	Escandall saveTeixit(Escandall escandall, EscandallTeixit escandallTeixit);
	
	void removeTeixit(Long id);
	
	Escandall saveFornitura(Escandall escandall, EscandallFornitura escandallFornitura);
	
	void removeFornitura(Long id);
	
	Escandall saveProces(Escandall escandall, EscandallProces escandallProces);
	
	void removeProces(Long id);
	
	/**
	 * Matches on the linked teixit's id, not on the id of the link entry itself.
	 */
	boolean hasTeixit(List<EscandallTeixit> teixitsEscandall, Long idTeixit);
	
	boolean hasFornitura(List<EscandallFornitura> fornituresEscandall, Long idFornitura);
	
	boolean hasProces(List<EscandallProces> processosEscandall, Long idProces);
}
