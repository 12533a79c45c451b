package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Proveidor;
import com.garvenex.textiller.repository.ProveidorRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Implementació del servei per a gestionar els proveidors
 * 
 */
@Service
public class ProveidorServiceImpl implements ProveidorService {

	@Autowired
	ProveidorRepository proveidorRepository;

	public ProveidorServiceImpl(ProveidorRepository proveidorRepository) {
		this.proveidorRepository = proveidorRepository;
	}
	
	/**
	 * Metode que retorna el proveidor a partir del seu identificador
	 */
	@Override
	public Proveidor findById (Long id) {
		// Throws NoSuchElementException when no proveidor has this id; it never returns null.
		return proveidorRepository.findById(id).get();
	}
	
	/**
	 * Metode que retorna el proveidor a partir del seu nom
	 */
	@Override
	public Proveidor findByNom(String nom) {
		return proveidorRepository.findByNom(nom);
	}
	
	/**
	 * Metode que retorna la llista de proveidors
	 */
	@Override
	public List<Proveidor> getProveidorsList(){
		return proveidorRepository.findAll();
	}
	
	/**
	 * Metode que emmagatzema un proveidor a la base de dades
	 */
	@Override
	public Proveidor save(Proveidor proveidor) {
		// Saves as given; no reference is derived here, and the name is not checked for
		// duplicates.
		return proveidorRepository.save(proveidor);
	}

	/**
	 * Metode que elimina un proveidor de la base de dades
	 */
	@Override
	public void remove(Long id) {
		proveidorRepository.deleteById(id);
	}
	
	/**
	 * Metode que permet verificar l'existencia d'un proveidor donat el seu nom
	 */
	@Override
	public boolean existsNom(String nom) {
		// A null result from the name lookup means the name is not yet in use.
		Proveidor p = proveidorRepository.findByNom(nom);
		return p != null;
	}
	
	/**
	 * Metode que verifica si un proveidor té vincles amb altres entitats (teixits)
	 */
	@Override
	public boolean hasTeixits(Long id) {
		// findById throws for an unknown id, so this never returns false for a proveidor that does
		// not exist.
		Proveidor p = findById(id);
		
		return !p.getTeixits().isEmpty();
	}
	
	/**
	 * Metode que retorna els proveidors que continenen un terme de cerca
	 */
	@Override
	public List<Proveidor> findByKeyword(String keyword) {
		return proveidorRepository.findByKeyword(keyword);
	}

	/**
	 * Mètode que retorna una nova pàgina en base a la pàgina emmagatzemada en el repositori
	 */
	@Override
	public Page<Proveidor> findPaginated(int pageNo, int pageSize) {
		// pageNo counts from 1 and PageRequest from 0, so pageNo 1 gives the first page; values
		// below 1 make PageRequest throw.
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		return proveidorRepository.findAll(pageable);
	}
}
