/*
 * Serves the pages under /proveidors for listing, paging, searching, viewing, editing, saving and
 * deleting Proveidor records through ProveidorService. Handlers fill the model under fixed names
 * and return a view name or a redirect to the list. One form handles both adding and editing,
 * chosen by whether the id is positive. Save rejects a name already used by another supplier
 * before persisting. Deletion is blocked while hasTeixits reports linked records.
 */
package com.garvenex.textiller.controller;

import com.garvenex.textiller.model.Proveidor;
import com.garvenex.textiller.service.ProveidorService;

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
@RequestMapping("/proveidors")
public class ProveidorController {

	private static final String PROVEIDOR_ATTR = "proveidor";
	private static final String PROVEIDORSLIST_ATTR = "proveidorsList";

	private static final String PROVEIDORS_VIEW = "proveidors";
	private static final String PROVEIDOR_VIEW = "proveidor";
	private static final String PROVEIDORFORM_VIEW = "proveidorForm";

	private static final String PROVEIDORS_REDIRECT = "redirect:/proveidors/llista";

	@Autowired
	private ProveidorService proveidorService;

	@GetMapping({"", "/"})
	public String proveidorsRedirect() {
	    // The bare path and the trailing slash both redirect to the list page.
	    return PROVEIDORS_REDIRECT;
	}

	@GetMapping("/llista")
	public String proveidorsList(Model model) {
		List<Proveidor> proveidorsList = proveidorService.getProveidorsList();
		model.addAttribute(PROVEIDORSLIST_ATTR, proveidorsList);

		// The list is served as page 1, and findPaginated replaces proveidorsList with that page's
		// content.
		return findPaginated(1, model);
	}
	
	@GetMapping("/pag/{pageNo}")
	public String findPaginated(@PathVariable("pageNo") int pageNo, Model model) {
		// Ten suppliers per page. With 31 stored, totalPages is 4 and the last page holds 1 item.
		int pageSize = 10;

		Page <Proveidor> page = proveidorService.findPaginated(pageNo, pageSize);
		List<Proveidor> proveidorsList = page.getContent();

		model.addAttribute("view", PROVEIDORS_VIEW);
		model.addAttribute("currentPage", pageNo);
		model.addAttribute("totalPages", page.getTotalPages());
		model.addAttribute("totalItems", page.getTotalElements());
		model.addAttribute(PROVEIDORSLIST_ATTR, proveidorsList);

		return PROVEIDORS_VIEW;
	}

	@GetMapping(value = "/cercar")
	public String search(Model model, String keyword) {
		// A keyword filters the list and shows it as a subtitle, so "tex" gives "Paraula clau:
		// tex". With no keyword every supplier is listed, unpaged.
		if (keyword != null) {
			List <Proveidor> proveidorsList = proveidorService.findByKeyword(keyword);
			model.addAttribute(PROVEIDORSLIST_ATTR, proveidorsList);
			model.addAttribute("proveidorsSubtitol", "Paraula clau: " + keyword);
		} else {
			List <Proveidor> proveidorsList = proveidorService.getProveidorsList();
			model.addAttribute(PROVEIDORSLIST_ATTR, proveidorsList);
		}
		return PROVEIDORS_VIEW;
	}

	@GetMapping("/consultar")
	public String proveidorView(@RequestParam(name="id", required=true) Long id, Model model) {
		// id is required, so a request without it fails binding before this handler runs.
		Proveidor proveidor = proveidorService.findById(id);
		model.addAttribute(PROVEIDOR_ATTR, proveidor);
		
		return PROVEIDOR_VIEW;
	}
	
	@GetMapping("/formulari")
	public String proveidorForm(@RequestParam(name="id", required=true) Long id, Model model) {
		Proveidor proveidor = new Proveidor();

		// A positive id loads the supplier to edit, and 0 or below gives a blank supplier with the
		// add titles.
		if (id > 0) {
			proveidor = proveidorService.findById(id);
			model.addAttribute("titol", "Modificar proveïdor");
			model.addAttribute("subtitol", "");
		} else {
			model.addAttribute("titol", "Afegir proveïdor");
			model.addAttribute("subtitol", "Introdueix les dades del nou proveïdor:");
		}

		model.addAttribute(PROVEIDOR_ATTR, proveidor);
		return PROVEIDORFORM_VIEW;
	}

	@PostMapping("/guardar")
	public String save(@RequestParam(name="nom_anterior", required=true) String nom_anterior, @Valid Proveidor proveidor, BindingResult result, Model model) {

		// A changed name is checked against the stored names. A clash adds a field error on nom
		// and restores nom_anterior, while an unchanged name skips the check.
		if (!proveidor.getNom().equals(nom_anterior) && proveidorService.existsNom(proveidor.getNom())) {
			result.rejectValue("nom", "error.nom", "Aquest nom ja existeix a la base de dades");
			proveidor.setNom(nom_anterior);
		}

		// On a validation or duplicate-name error the form is re-rendered. The titles are chosen
		// from the submitted id, where null or 0 means adding.
		if (result != null && result.hasErrors()) {

			if (proveidor.getId() != null && proveidor.getId() != 0) {
				model.addAttribute("titol", "Modificar proveïdor");
				model.addAttribute("subtitol", "");
			} else {
				model.addAttribute("titol", "Afegir proveïdor");
				model.addAttribute("subtitol", "Introdueix les dades del nou proveïdor:");
			}
			return PROVEIDORFORM_VIEW;
		}
		model.addAttribute(PROVEIDOR_ATTR, proveidorService.save(proveidor));
		return PROVEIDORS_REDIRECT;
	}

	@PostMapping("/eliminar")
	public String remove(@RequestParam(name="id", required=true) Long id, Model model) {

		// A supplier with linked records reported by hasTeixits is kept. In both cases the full
		// list is reloaded and the list view is rendered with errorMsg or successMsg.
		if(proveidorService.hasTeixits(id)) {
			model.addAttribute("errorMsg", "Aquest proveïdor té teixits associats.\n"
					+ "Si vols eliminar el proveïdor, primer hauràs d'eliminar els seus teixits.");
		} else {
			proveidorService.remove(id);
			model.addAttribute("successMsg", "S'ha eliminat el proveïdor");
		}

		List<Proveidor> proveidorsList = proveidorService.getProveidorsList();
		model.addAttribute(PROVEIDORSLIST_ATTR, proveidorsList);

		return PROVEIDORS_VIEW;
	}
}
