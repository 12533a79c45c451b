package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Material;
import com.garvenex.textiller.repository.MaterialRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Implementació del servei per a gestionar el material
 * 
 */
@Service
public class MaterialServiceImpl implements MaterialService {

	@Autowired
	MaterialRepository materialRepository;

	public MaterialServiceImpl(MaterialRepository materialRepository) {
		this.materialRepository = materialRepository;
	}
	
	/**
	 * Metode que retorna el material a partir del seu identificador
	 */
	@Override
	public Material findById (Long id) {
		// Throws NoSuchElementException when no material has this id; it never returns null.
		return materialRepository.findById(id).get();
	}
	
	/**
	 * Metode que retorna el material a partir del seu nom
	 */
	@Override
	public Material findByNom(String nom) {
		return materialRepository.findByNom(nom);
	}
	
	/**
	 * Metode que retorna la llista dels materials
	 */
	@Override
	public List<Material> getMaterialsList(){
		return materialRepository.findAll();
	}
	
	/**
	 * Metode que emmagatzema un material a la base de dades
	 */
	@Override
	public Material save(Material material) {
		// Saves as given; no reference is derived here, and the name is not checked for
		// duplicates.
		return materialRepository.save(material);
	}

	/**
	 * Metode que elimina un material de la base de dades
	 */
	@Override
	public void remove(Long id) {
		materialRepository.deleteById(id);
	}
	
	/**
	 * Metode que permet verificar l'existencia d'un material donat el seu nom
	 */
	@Override
	public boolean existsNom(String nom) {
		// A null result from the name lookup means the name is not yet in use.
		Material m = materialRepository.findByNom(nom);
		return m != null;
	}
	
	/**
	 * Metode que retorna els materials que continenen un terme de cerca
	 */
	@Override
	public List<Material> findByKeyword(String keyword) {
		return materialRepository.findByKeyword(keyword);
	}

	/**
	 * Mètode que retorna una nova pàgina en base a la pàgina emmagatzemada en el repositori
	 */
	@Override
	public Page<Material> findPaginated(int pageNo, int pageSize) {
		// pageNo counts from 1 and PageRequest from 0, so pageNo 1 gives the first page; values
		// below 1 make PageRequest throw.
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		return materialRepository.findAll(pageable);
	}
	
	/**
	 * Metode que verifica si un material té vincles amb altres entitats (composició)
	 */
	@Override
	public boolean hasComposicions (Long id) {
		// findById throws for an unknown id, so this never returns false for a material that does
		// not exist.
		Material m = findById(id);
		
		return !m.getComposicions().isEmpty();
	}
}
