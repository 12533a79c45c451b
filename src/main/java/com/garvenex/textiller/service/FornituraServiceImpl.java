package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Fornitura;
import com.garvenex.textiller.repository.FornituraRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Implementació del servei per a gestionar les fornitures
 * 
 */
@Service
public class FornituraServiceImpl implements FornituraService {

	@Autowired
	FornituraRepository fornituraRepository;

	public FornituraServiceImpl(FornituraRepository fornituraRepository) {
		this.fornituraRepository = fornituraRepository;
	}
	
	/**
	 * Metode que retorna la fornitura a partir del seu identificador
	 */
	@Override
	public Fornitura findById (Long id) {
		// Throws NoSuchElementException when no fornitura has this id; it never returns null.
		return fornituraRepository.findById(id).get();
	}
	
	/**
	 * Metode que retorna la fornitura a partir del seu nom
	 */
	@Override
	public Fornitura findByNom(String nom) {
		return fornituraRepository.findByNom(nom);
	}
	
	/**
	 * Metode que retorna la llista de fornitures
	 */
	@Override
	public List<Fornitura> getFornituresList(){
		return fornituraRepository.findAll();
	}
	
	/**
	 * Metode que retorna la llista de fornitures d'un proveidor
	 */
	@Override
	public List<Fornitura> getFornituresListByProveidor(Long idProveidor){
		return fornituraRepository.findByProveidor(idProveidor);
	}
	
	/**
	 * Metode que emmagatzema una fornitura a la base de dades
	 */
	@Override
	public Fornitura save(Fornitura fornitura) {
		// The first save is needed to get the generated id that the reference is built from.
		Fornitura f = fornituraRepository.save(fornitura);
		
		// calcular referencia de la fornitura en base a l'identificador de la base de dades
		if (f.getReferencia() == null) {
			if (f.getId() > 0) {
				// "F" plus the id padded to five digits: id 7 gives F00007. Ids from 100000 up are
				// not cut; they give longer references.
				String referencia = "F" + String.format("%05d", f.getId());
				f.setReferencia(referencia);
				return fornituraRepository.save(f);
			}
		}
		
		return f;
	}

	/**
	 * Metode que elimina una fornitura de la base de dades
	 */
	@Override
	public void remove(Long id) {
		fornituraRepository.deleteById(id);
	}
	
	/**
	 * Metode que permet verificar l'existencia d'una fornitura donat el seu nom
	 */
	@Override
	public boolean existsNom(String nom) {
		// A null result from the name lookup means the name is not yet in use.
		Fornitura f = fornituraRepository.findByNom(nom);
		return f != null;
	}
	
	/**
	 * Metode que retorna les fornitures que continenen un terme de cerca
	 */
	@Override
	public List<Fornitura> findByKeyword(String keyword) {
		return fornituraRepository.findByKeyword(keyword);
	}

	/**
	 * Mètode que retorna una nova pàgina en base a la pàgina emmagatzemada en el repositori
	 */
	@Override
	public Page<Fornitura> findPaginated(int pageNo, int pageSize) {
		// pageNo counts from 1 and PageRequest from 0, so pageNo 1 gives the first page; values
		// below 1 make PageRequest throw.
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		return fornituraRepository.findAll(pageable);
	}
	
	/**
	 * Metode que verifica si una fornitura té vincles amb altres entitats (escandalls)
	 */
	@Override
	public boolean hasEscandalls(Long id) {
		// findById throws for an unknown id, so this never returns false for a fornitura that does
		// not exist.
		Fornitura f = findById(id);
		
		return !f.getEscandalls().isEmpty();
	}
}
