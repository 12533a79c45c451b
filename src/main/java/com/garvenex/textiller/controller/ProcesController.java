/*
 * Serves the pages under /processos for listing, paging, searching, editing, saving and deleting
 * Proces records via ProcesService. Each handler fills the model under fixed names and returns a
 * view or redirect. Adding and editing share one form, chosen by whether the id is positive. Save
 * validates the bean and rejects a name already taken by another record before persisting.
 * Deletion is blocked while escandalls use the process.
 */
package com.garvenex.textiller.controller;

import com.garvenex.textiller.model.Proces;
import com.garvenex.textiller.service.ProcesService;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/processos")
public class ProcesController {

	private static final String PROCES_ATTR = "proces";
	private static final String PROCESSOSLIST_ATTR = "processosList";

	private static final String PROCESSOS_VIEW = "processos";
	private static final String PROCESFORM_VIEW = "procesForm";

	private static final String PROCESSOS_REDIRECT = "redirect:/processos/llista";

	@Autowired
	private ProcesService procesService;

	@GetMapping({"", "/"})
	public String processosRedirect() {
	    return PROCESSOS_REDIRECT;
	}
	
	@GetMapping("/llista")
	public String processosList(Model model) {
		List<Proces> processosList = procesService.getProcessosList();
		model.addAttribute(PROCESSOSLIST_ATTR, processosList);

		// Delegates to page 1, whose content replaces the processosList attribute.
		return findPaginated(1, model);
	}
	@GetMapping("/pag/{pageNo}")
	public String findPaginated(@PathVariable("pageNo") int pageNo, Model model) {
		// The page size is fixed at 10. With 12 processes, page 2 holds 2 items and totalPages is
		// 2.
		int pageSize = 10;

		Page <Proces> page = procesService.findPaginated(pageNo, pageSize);
		List<Proces> processosList = page.getContent();

		model.addAttribute("view", PROCESSOS_VIEW);
		model.addAttribute("currentPage", pageNo);
		model.addAttribute("totalPages", page.getTotalPages());
		model.addAttribute("totalItems", page.getTotalElements());
		model.addAttribute(PROCESSOSLIST_ATTR, processosList);

		return PROCESSOS_VIEW;
	}

	@GetMapping(value = "/cercar")
	public String search(Model model, String keyword) {
		// Without a keyword every process is listed. An empty keyword is still passed to
		// findByKeyword, and results are not paged.
		if (keyword != null) {
			List <Proces> processosList = procesService.findByKeyword(keyword);
			model.addAttribute(PROCESSOSLIST_ATTR, processosList);
		} else {
			List <Proces> processosList = procesService.getProcessosList();
			model.addAttribute(PROCESSOSLIST_ATTR, processosList);
		}
		return PROCESSOS_VIEW;
	}

	@GetMapping("/formulari")
	public String procesForm(@RequestParam(name="id", required=true) Long id, Model model) {
		Proces proces = new Proces();

		// A positive id loads the stored process, and 0 or below starts a new one with the add
		// titles.
		if (id > 0) {
			proces = procesService.findById(id);
			model.addAttribute("titol", "Modificar procés");
			model.addAttribute("subtitol", "");
		} else {
			model.addAttribute("titol", "Afegir procés");
			model.addAttribute("subtitol", "Introdueix el nom del nou procés:");
		}

		model.addAttribute(PROCES_ATTR, proces);
		return PROCESFORM_VIEW;
	}

	@PostMapping("/guardar")
	public String save(@RequestParam(name="nom_anterior", required=true) String nom_anterior, @Valid Proces proces, BindingResult result, Model model) {

		// The stored names are queried only if the submitted name changed from nom_anterior. A
		// duplicate adds a field error on nom and restores the previous name.
		if (!proces.getNom().equals(nom_anterior) && procesService.existsNom(proces.getNom())) {
			result.rejectValue("nom", "error.nom", "Aquest nom ja existeix a la base de dades");
			proces.setNom(nom_anterior);
		}

		// On any error the form is shown again. The titles are recomputed from the submitted id
		// because the values set by procesForm are not carried over.
		if (result != null && result.hasErrors()) {

			if (proces.getId() != null && proces.getId() != 0) {
				model.addAttribute("titol", "Modificar procés");
				model.addAttribute("subtitol", "");
			} else {
				model.addAttribute("titol", "Afegir procés");
				model.addAttribute("subtitol", "Introdueix el nom del nou procés:");
			}
			return PROCESFORM_VIEW;
		}
		// After a successful save the browser is redirected to the list rather than to a detail
		// page.
		model.addAttribute(PROCES_ATTR, procesService.save(proces));
		return PROCESSOS_REDIRECT;
	}

	@PostMapping("/eliminar")
	public String remove(@RequestParam(name="id", required=true) Long id, Model model) {

		// A process referenced by escandalls is not removed. The list view is rendered directly
		// with the refreshed list and either errorMsg or successMsg.
		if(procesService.hasEscandalls(id)) {
			model.addAttribute("errorMsg", "Aquest procés té escandalls associats.<br> Si vols eliminar el procés, primer hauràs <br> d'eliminar els escandalls que el contenen.");
		} else {
			procesService.remove(id);
			model.addAttribute("successMsg", "S'ha eliminat el procés");
		}

		List<Proces> processosList = procesService.getProcessosList();
		model.addAttribute(PROCESSOSLIST_ATTR, processosList);

		return PROCESSOS_VIEW;
	}
}
