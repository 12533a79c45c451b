/*
 * Implements the user service on top of the user repository, with a BCrypt encoder that hashes
 * passwords on save. Most methods delegate directly to the repository, while existence, pagination
 * and escandall checks add small adaptations around those calls.
 */
package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Usuari;
import com.garvenex.textiller.repository.UsuariRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class UsuariServiceImpl implements UsuariService {

	@Autowired
	UsuariRepository usuariRepository;
	
	@Autowired
	BCryptPasswordEncoder encoder;

	/**
	 * Only the repository is set here; the encoder is filled in by field injection, so save
	 * depends on Spring having wired the bean.
	 */
	public UsuariServiceImpl(UsuariRepository usuariRepository) {
		this.usuariRepository = usuariRepository;
	}

	@Override
	public Usuari findById(Long id) {
		// Optional.get() throws NoSuchElementException when no user has this id, rather than
		// returning null.
		return usuariRepository.findById(id).get();
	}

	@Override
	public Usuari findByNom(String nom) {
		return usuariRepository.findByNom(nom);
	}

	@Override
	public List<Usuari> getUsuarisList() {
		return usuariRepository.findAll();
	}

	@Override
	public Usuari save(Usuari usuari) {
		// The password on the entity is replaced by its BCrypt hash before persisting.
		usuari.setPassword(encoder.encode(usuari.getPassword()));
		return usuariRepository.save(usuari);
	}

	@Override
	public void remove(Long id) {
		usuariRepository.deleteById(id);
	}

	@Override
	public boolean existsNom(String nom) {
		// Treats a null result from findByNom as meaning the name is free.
		return usuariRepository.findByNom(nom) != null;
	}

	@Override
	public List<Usuari> findByKeyword(String keyword) {
		return usuariRepository.findByKeyword(keyword);
	}
	
	@Override
	public Page<Usuari> findPaginated(int pageNo, int pageSize) {
        // Callers pass a 1-based page number, while PageRequest is 0-based, so page 1 maps to
        // index 0.
        Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
        return this.usuariRepository.findAll(pageable);
	}

	@Override
	public boolean hasEscandalls(Long id) {
       		// Goes through findById, so an unknown id throws instead of returning false.
       		return !this.findById(id).getEscandalls().isEmpty();
	}
	
}
