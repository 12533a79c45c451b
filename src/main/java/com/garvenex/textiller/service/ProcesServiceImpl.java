package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Proces;
import com.garvenex.textiller.repository.ProcesRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Implementació del servei per a gestionar els processos
 * 
 */
@Service
public class ProcesServiceImpl implements ProcesService {

	@Autowired
	ProcesRepository procesRepository;

	public ProcesServiceImpl(ProcesRepository procesRepository) {
		this.procesRepository = procesRepository;
	}
	
	/**
	 * Metode que retorna el procés a partir del seu identificador
	 */
	@Override
	public Proces findById (Long id) {
		// Throws NoSuchElementException when no proces has this id; it never returns null.
		return procesRepository.findById(id).get();
	}
	
	/**
	 * Metode que retorna el procés a partir del seu nom
	 */
	@Override
	public Proces findByNom(String nom) {
		return procesRepository.findByNom(nom);
	}
	
	/**
	 * Metode que retorna la llista de processos
	 */
	@Override
	public List<Proces> getProcessosList(){
		return procesRepository.findAll();
	}
	
	/**
	 * Metode que emmagatzema un proces a la base de dades
	 */
	@Override
	public Proces save(Proces proces) {
		// Saves as given; no reference is derived here, and the name is not checked for
		// duplicates.
		return procesRepository.save(proces);
	}

	/**
	 * Metode que elimina un proces de la base de dades
	 */
	@Override
	public void remove(Long id) {
		procesRepository.deleteById(id);
	}
	
	/**
	 * Metode que permet verificar l'existencia d'un proces donat el seu nom
	 */
	@Override
	public boolean existsNom(String nom) {
		// A null result from the name lookup means the name is not yet in use.
		Proces p = procesRepository.findByNom(nom);
		return p != null;
	}
	
	/**
	 * Metode que retorna els processos que continenen un terme de cerca
	 */
	@Override
	public List<Proces> findByKeyword(String keyword) {
		return procesRepository.findByKeyword(keyword);
	}

	/**
	 * Mètode que retorna una nova pàgina en base a la pàgina emmagatzemada en el repositori
	 */
	@Override
	public Page<Proces> findPaginated(int pageNo, int pageSize) {
		// pageNo counts from 1 and PageRequest from 0, so pageNo 1 gives the first page; values
		// below 1 make PageRequest throw.
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		return procesRepository.findAll(pageable);
	}
	
	/**
	 * Metode que verifica si un proces té vincles amb altres entitats (escandalls)
	 */
	@Override
	public boolean hasEscandalls (Long id) {
		// findById throws for an unknown id, so this never returns false for a proces that does
		// not exist.
		Proces p = findById(id);
		
		return !p.getEscandalls().isEmpty();
	}
}
