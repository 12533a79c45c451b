/*
 * Serves the pages under /fornitures for listing, paging, searching, viewing, editing, saving and
 * deleting Fornitura records. Each handler turns a request into model attributes plus a view name
 * or redirect. List and search handlers fill fornituresList from FornituraService.
 * ProveidorService supplies the supplier name for filtered lists and the supplier choices the form
 * needs. The form and save handlers share one rule: an id above zero means editing, otherwise
 * adding. Save checks name uniqueness before persisting and, on success, redirects to the saved
 * record's detail page.
 */
package com.garvenex.textiller.controller;

import com.garvenex.textiller.model.Fornitura;
import com.garvenex.textiller.service.FornituraService;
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
@RequestMapping("/fornitures")
public class FornituraController {

	private static final String FORNITURA_ATTR = "fornitura";
	private static final String FORNITURESLIST_ATTR = "fornituresList";

	private static final String FORNITURES_VIEW = "fornitures";
	private static final String FORNITURA_VIEW = "fornitura";
	private static final String FORNITURAFORM_VIEW = "fornituraForm";

	/**
	 * The saved id is appended to this, so id 7 gives redirect:/fornitures/consultar?id=7 and the
	 * browser reloads the detail page with a GET.
	 */
	private static final String FORNITURA_REDIRECT = "redirect:/fornitures/consultar?id=";
	private static final String FORNITURES_REDIRECT = "redirect:/fornitures/llista";

	@Autowired
	private FornituraService fornituraService;

	@Autowired
	private ProveidorService proveidorService;

	/**
	 * Both the bare path and the trailing slash send the browser to the list page.
	 */
	@GetMapping({"", "/"})
	public String fornituresRedirect() {
	    return FORNITURES_REDIRECT;
	}
	
	@GetMapping("/llista")
	public String fornituresList(Model model, @RequestParam(name="idProveidor", required=false) Long idProveidor) {
		// With a supplier id, only that supplier's items are shown, unpaginated, with the
		// supplier's name as subtitle. This branch returns before pagination is reached.
		if(idProveidor != null) {
			List<Fornitura> fornituresList = fornituraService.getFornituresListByProveidor(idProveidor);
			model.addAttribute(FORNITURESLIST_ATTR, fornituresList);
			model.addAttribute("fornituresSubtitol", proveidorService.findById(idProveidor).getNom());
			return FORNITURES_VIEW;
		} else{
			List<Fornitura> fornituresList = fornituraService.getFornituresList();
			model.addAttribute(FORNITURESLIST_ATTR, fornituresList);
		}
		
		// Without a filter the request is served as page 1, and findPaginated sets fornituresList
		// to that page's content.
		return findPaginated(1, model);
	}
	
	@GetMapping("/pag/{pageNo}")
	public String findPaginated(@PathVariable("pageNo") int pageNo, Model model) {
		// Page size is fixed here. With 23 stored items, Page.getTotalPages gives 3, which the
		// view receives along with the current page number and the total count.
		int pageSize = 10;

		Page <Fornitura> page = fornituraService.findPaginated(pageNo, pageSize);
		List<Fornitura> fornituresList = page.getContent();

		model.addAttribute("view", FORNITURES_VIEW);
		model.addAttribute("currentPage", pageNo);
		model.addAttribute("totalPages", page.getTotalPages());
		model.addAttribute("totalItems", page.getTotalElements());
		model.addAttribute(FORNITURESLIST_ATTR, fornituresList);

		return FORNITURES_VIEW;
	}

	@GetMapping(value = "/cercar")
	public String search(Model model, String keyword) {
		// keyword binds from the request parameter of the same name. When it is absent the full
		// list is shown, while an empty string still goes to findByKeyword. Search results are not
		// paged, so no page attributes are set.
		if (keyword != null) {
			List <Fornitura> fornituresList = fornituraService.findByKeyword(keyword);
			model.addAttribute(FORNITURESLIST_ATTR, fornituresList);
			model.addAttribute("fornituresSubtitol", "Paraula clau: " + keyword);
		} else {
			List <Fornitura> fornituresList = fornituraService.getFornituresList();
			model.addAttribute(FORNITURESLIST_ATTR, fornituresList);
		}
		return FORNITURES_VIEW;
	}

	
	@GetMapping("/consultar")
	public String fornituraView(@RequestParam(name="id", required=true) Long id, Model model) {
		Fornitura fornitura = fornituraService.findById(id);
		model.addAttribute(FORNITURA_ATTR, fornitura);
		
		return FORNITURA_VIEW;
	}
	
	@GetMapping("/formulari")
	public String fornituraForm(
			@RequestParam(name="id", required=true) Long id,
			@RequestParam(name="idProveidor", required=false) Long idProveidor,
			Model model) {
		Fornitura fornitura = new Fornitura();
		
		// The form needs every supplier for its selection, in both the add and the edit case.
		model.addAttribute("proveidorsList", proveidorService.getProveidorsList());
		
		// id is required, so a value of 0 or below asks for a blank form, and a positive id loads
		// the stored record to edit.
		if (id > 0) {
			fornitura = fornituraService.findById(id);
			model.addAttribute("titol", "Modificar fornitura");
			model.addAttribute("subtitol", "");
		} else {
			model.addAttribute("titol", "Afegir fornitura");
			model.addAttribute("subtitol", "Introdueix les dades de la nova fornitura:");
			// When the form is opened from a supplier's page, the new item is already linked to
			// that supplier.
			if(idProveidor != null)
				fornitura.setProveidor(proveidorService.findById(idProveidor));
		}

		model.addAttribute(FORNITURA_ATTR, fornitura);
		return FORNITURAFORM_VIEW;
	}
	

	@PostMapping("/guardar")
	public String save(@RequestParam(name="nom_anterior", required=true) String nom_anterior, @Valid Fornitura fornitura, BindingResult result, Model model) {

		// The uniqueness check runs only when the name differs from nom_anterior, so re-saving a
		// record under its own name passes. On a clash the name is put back to the previous value.
		if (!fornitura.getNom().equals(nom_anterior) && fornituraService.existsNom(fornitura.getNom())) {
			result.rejectValue("nom", "error.nom", "Aquest nom ja existeix a la base de dades");
			fornitura.setNom(nom_anterior);
		}
		
		// Any error, from bean validation or from the name check, re-renders the form. The
		// supplier list and titles must be added again because this path skips fornituraForm.
		if (result != null && result.hasErrors()) {

			model.addAttribute("proveidorsList", proveidorService.getProveidorsList());

			if (fornitura.getId() == null || fornitura.getId() == 0) {
				model.addAttribute("titol", "Afegir fornitura");
				model.addAttribute("subtitol", "Introdueix les dades de la nova fornitura:");
			} else {
				model.addAttribute("titol", "Modificar fornitura");
				model.addAttribute("subtitol", "");
			}
			return FORNITURAFORM_VIEW;
		}

		// The redirect id comes from the entity the service returns, not from the submitted one.
		Fornitura f = fornituraService.save(fornitura);
		model.addAttribute(FORNITURA_ATTR, f);
		return FORNITURA_REDIRECT + f.getId();
	}


	@PostMapping("/eliminar")
	public String remove(@RequestParam(name="id", required=true) Long id, Model model) {

		// Deletion is refused while escandalls still reference this item. Either way the full list
		// is reloaded and the list view is rendered directly with errorMsg or successMsg.
		if(fornituraService.hasEscandalls(id)) {
			model.addAttribute("errorMsg", "Aquesta fornitura té escandalls associats.<br>Si vols eliminar la fornitura, primer hauràs d'eliminar els escandalls que la inclouen.");
		} else {
			fornituraService.remove(id);
			model.addAttribute("successMsg", "S'ha eliminat la fornitura");
		}
		
		List<Fornitura> fornituresList = fornituraService.getFornituresList();
		model.addAttribute(FORNITURESLIST_ATTR, fornituresList);

		return FORNITURES_VIEW;
	}
}
