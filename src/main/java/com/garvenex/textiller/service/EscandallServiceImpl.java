package com.garvenex.textiller.service;

import com.garvenex.textiller.model.Escandall;
import com.garvenex.textiller.model.EscandallFornitura;
import com.garvenex.textiller.model.EscandallProces;
import com.garvenex.textiller.model.EscandallTeixit;
import com.garvenex.textiller.model.Usuari;
import com.garvenex.textiller.repository.EscandallFornituraRepository;
import com.garvenex.textiller.repository.EscandallProcesRepository;
import com.garvenex.textiller.repository.EscandallRepository;
import com.garvenex.textiller.repository.EscandallTeixitRepository;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Implementació del servei per a gestionar els escandalls
 * 
 */
@Service
public class EscandallServiceImpl implements EscandallService {

	@Autowired
	EscandallRepository escandallRepository;
	
	@Autowired
	EscandallTeixitRepository escandallTeixitRepository;
	
	@Autowired
	EscandallFornituraRepository escandallFornituraRepository;
	
	@Autowired
	EscandallProcesRepository escandallProcesRepository;
	
	public EscandallServiceImpl(EscandallRepository escandallRepository) {
		this.escandallRepository = escandallRepository;
	}
	
	/**
	 * Metode que retorna l'escandall a partir del seu identificador
	 */
	@Override
	public Escandall findById (Long id) {
		// Throws NoSuchElementException when no escandall has this id; it never returns null.
		return escandallRepository.findById(id).get();
	}
	
	/**
	 * Metode que retorna l'escandall a partir del seu nom
	 */
	@Override
	public Escandall findByNom(String nom) {
		return escandallRepository.findByNom(nom);
	}
	
	/**
	 * Metode que retorna la llista dels escandalls
	 */
	@Override
	public List<Escandall> getEscandallsList(){
		return escandallRepository.findAll();
	}
	
	/**
	 * Metode que retorna la llista dels escandalls d'un usuari
	 */
	@Override
	public List<Escandall> getEscandallsUsuariList(Usuari usuari){
		return escandallRepository.findByUsuari(usuari);
	}
	
	/**
	 * Metode que emmagatzema un escandall a la base de dades
	 */
	@Override
	public Escandall save(Escandall escandall) {
		// si el parametre Id no és nul no és una inserció nova sino una modificació
		if (escandall.getId() != null) {
			// On update the stored date and owner are kept, so any date or user sent with the
			// changes is ignored. A missing id makes findById throw before anything is saved.
			Escandall e = findById(escandall.getId());
			escandall.setData(e.getData());
			escandall.setUsuari(e.getUsuari());
		}
		// The first save is needed to get the generated id that the reference is built from.
		Escandall e = escandallRepository.save(escandall);
		
		// calcular referencia de l'escandall en base a l'identificador de la base de dades
		if(e.getReferencia() == null) {
			if (e.getId() > 0) {
				// "E" plus the id padded to seven digits: id 42 gives E0000042. Ids of eight or
				// more digits are not cut; they give longer references.
				String referencia = "E" + String.format("%07d", e.getId());
				e.setReferencia(referencia);
				// Second save stores the reference just derived from the id.
				return escandallRepository.save(e);
			}
		}
		
		return e;
	}
	
	/**
	 * Metode que elimina un escandall de la base de dades
	 */
	@Override
	public void remove(Long id) {
		// The link rows are deleted one by one before the escandall itself, so no link is left
		// pointing at a deleted escandall.
		Escandall e = escandallRepository.getById(id);
		
		/* s'eliminen els enllaços amb els teixits, fornitures i processos relacionats amb l'escandall */
		for (EscandallTeixit et: e.getTeixits()) {
			removeTeixit(et.getId());
		}
		for (EscandallFornitura ef: e.getFornitures()) {
			removeFornitura(ef.getId());
		}
		for (EscandallProces ep: e.getProcessos()) {
			removeProces(ep.getId());
		}
		
		escandallRepository.deleteById(id);
	}

	/**
	 * Metode que permet verificar l'existencia d'un escandall donat el seu nom
	 */
	@Override
	public boolean existsNom(String nom) {
		// A null result from the name lookup means the name is not yet in use.
		Escandall e = escandallRepository.findByNom(nom);
		return e != null;
	}

	/**
	 * Metode que retorna els escandalls que continenen un terme de cerca
	 */
	@Override
	public List<Escandall> findByKeyword(String keyword) {
		return escandallRepository.findByKeyword(keyword);
	}

	/**
	 * Mètode que retorna una nova pàgina en base a la pàgina emmagatzemada en el repositori
	 */
	@Override
	public Page<Escandall> findPaginated(int pageNo, int pageSize) {
		// PageRequest counts pages from 0, pageNo from 1: pageNo 1 gives the first page. pageNo
		// below 1 or pageSize below 1 makes PageRequest throw.
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		return escandallRepository.findAll(pageable);
	}
	
	/**
	 * Metode que emmagatzema un teixit que formara part d'un escandall a la base de dades
	 */
	@Override
	public Escandall saveTeixit(Escandall escandall, EscandallTeixit escandallTeixit) {
		List<EscandallTeixit> teixits = escandall.getTeixits();
		// The link is added to the in-memory list and given its back-reference before the link row
		// is saved, and the escandall is saved last.
		teixits.add(escandallTeixit);
		escandall.setTeixits(teixits);
		escandallTeixit.setEscandall(escandall);
		escandallTeixitRepository.save(escandallTeixit);
		return escandallRepository.save(escandall);
	}
	
	/**
	 * Metode que emmagatzema una fornitura que formara part d'un escandall a la base de dades
	 */
	@Override
	public Escandall saveFornitura(Escandall escandall, EscandallFornitura escandallFornitura) {
		List<EscandallFornitura> fornitures = escandall.getFornitures();
		fornitures.add(escandallFornitura);
		escandall.setFornitures(fornitures);
		escandallFornitura.setEscandall(escandall);
		escandallFornituraRepository.save(escandallFornitura);
		return escandallRepository.save(escandall);
	}
	
	/**
	 * Metode que emmagatzema un procés que formara part d'un escandall a la base de dades
	 */
	@Override
	public Escandall saveProces(Escandall escandall, EscandallProces escandallProces) {
		List<EscandallProces> processos = escandall.getProcessos();
		processos.add(escandallProces);
		escandall.setProcessos(processos);
		escandallProces.setEscandall(escandall);
		escandallProcesRepository.save(escandallProces);
		return escandallRepository.save(escandall);
	}
	
	/**
	 * Metode que verifica si un teixit existeix en una llista de teixits d'un escandall
	 */
	@Override
	public boolean hasTeixit(List<EscandallTeixit> teixitsEscandall, Long idTeixit) {
		// Matches on the linked teixit's id, not on the link's own id; every link must have a
		// teixit or this throws.
		for (EscandallTeixit et: teixitsEscandall) {
			if (Objects.equals(et.getTeixit().getId(), idTeixit)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Metode que verifica si una fornitura existeix en una llista de fornitures d'un escandall
	 */
	@Override
	public boolean hasFornitura(List<EscandallFornitura> fornituresEscandall, Long idFornitura) {
		for (EscandallFornitura ef : fornituresEscandall) {
			if (Objects.equals(ef.getFornitura().getId(), idFornitura)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Metode que verifica si un proces existeix en una llista de processos d'un escandall
	 */
	@Override
	public boolean hasProces(List<EscandallProces> processosEscandall, Long idProces) {
		for (EscandallProces ep : processosEscandall) {
			if (Objects.equals(ep.getProces().getId(), idProces)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Metode que elimina un teixit que formava part d'un escandall de la base de dades
	 */
	@Override
	public void removeTeixit(Long id) {
		// Deletes only the link row; the teixit itself is untouched.
		escandallTeixitRepository.deleteById(id);
	}
	
	/**
	 * Metode que elimina una fornitura que formava part d'un escandall de la base de dades
	 */
	@Override
	public void removeFornitura(Long id) {
		escandallFornituraRepository.deleteById(id);
	}
	
	/**
	 * Metode que elimina un proces que formava part d'un escandall de la base de dades
	 */
	@Override
	public void removeProces(Long id) {
		escandallProcesRepository.deleteById(id);
	}
}
