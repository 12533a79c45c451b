/*
 * Serves the pages under /materials for listing, paging, searching, editing, saving and deleting
 * Material records through MaterialService. Handlers put data into the model under fixed attribute
 * names and return a view name. The form and save handlers both use the id to tell adding from
 * editing, and save enforces name uniqueness before persisting. After a successful save the
 * browser goes back to the list, while deletion renders the list view directly with a message.
 */
package com.garvenex.textiller.controller;

import com.garvenex.textiller.model.Material;
import com.garvenex.textiller.service.MaterialService;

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
@RequestMapping("/materials")
public class MaterialController {

	private static final String MATERIAL_ATTR = "material";
	private static final String MATERIALSLIST_ATTR = "materialsList";

	private static final String MATERIALS_VIEW = "materials";
	private static final String MATERIALFORM_VIEW = "materialForm";

	private static final String MATERIALS_REDIRECT = "redirect:/materials/llista";

	@Autowired
	private MaterialService materialService;

	@GetMapping({"", "/"})
	public String materialsRedirect() {
	    return MATERIALS_REDIRECT;
	}

	@GetMapping("/llista")
	public String materialsList(Model model) {
		List<Material> materialsList = materialService.getMaterialsList();
		model.addAttribute(MATERIALSLIST_ATTR, materialsList);

		// The list page is served as page 1, and findPaginated sets materialsList to that page's
		// content.
		return findPaginated(1, model);
	}
	
	@GetMapping("/pag/{pageNo}")
	public String findPaginated(@PathVariable("pageNo") int pageNo, Model model) {
		// Ten items per page. With 25 materials, page 3 holds the last 5 and totalPages is 3.
		int pageSize = 10;

		Page <Material> page = materialService.findPaginated(pageNo, pageSize);
		List<Material> materialsList = page.getContent();

		model.addAttribute("view", MATERIALS_VIEW);
		model.addAttribute("currentPage", pageNo);
		model.addAttribute("totalPages", page.getTotalPages());
		model.addAttribute("totalItems", page.getTotalElements());
		model.addAttribute(MATERIALSLIST_ATTR, materialsList);

		return MATERIALS_VIEW;
	}

	@GetMapping(value = "/cercar")
	public String search(Model model, String keyword) {
		// A missing keyword shows every material. Search results are not paged, so the view gets
		// no page attributes here.
		if (keyword != null) {
			List <Material> materialsList = materialService.findByKeyword(keyword);
			model.addAttribute(MATERIALSLIST_ATTR, materialsList);
		} else {
			List <Material> materialsList = materialService.getMaterialsList();
			model.addAttribute(MATERIALSLIST_ATTR, materialsList);
		}
		return MATERIALS_VIEW;
	}

	@GetMapping("/formulari")
	public String materialForm(@RequestParam(name="id", required=true) Long id, Model model) {
		Material material = new Material();

		// A value of 0 or below asks for a blank form, and a positive id loads the stored material
		// for editing.
		if (id > 0) {
			material = materialService.findById(id);
			model.addAttribute("titol", "Modificar material");
			model.addAttribute("subtitol", "");
		} else {
			model.addAttribute("titol", "Afegir material");
			model.addAttribute("subtitol", "Introdueix el nom del nou material:");
		}

		model.addAttribute(MATERIAL_ATTR, material);
		return MATERIALFORM_VIEW;
	}

	@PostMapping("/guardar")
	public String save(@RequestParam(name="nom_anterior", required=true) String nom_anterior, @Valid Material material, BindingResult result, Model model) {

		// The name is checked against stored names only when it differs from nom_anterior, so an
		// unchanged name never clashes with its own record. On a clash the previous name is
		// restored on the object.
		if (!material.getNom().equals(nom_anterior) && materialService.existsNom(material.getNom())) {
			result.rejectValue("nom", "error.nom", "Aquest nom ja existeix a la base de dades");
			material.setNom(nom_anterior);
		}

		// Any binding or uniqueness error returns to the form. A non-null, non-zero id keeps the
		// edit titles, and anything else gets the add titles.
		if (result != null && result.hasErrors()) {

			if (material.getId() != null && material.getId() != 0) {
				model.addAttribute("titol", "Modificar material");
				model.addAttribute("subtitol", "");
			} else {
				model.addAttribute("titol", "Afegir material");
				model.addAttribute("subtitol", "Introdueix el nom del nou material:");
			}

			return MATERIALFORM_VIEW;
		}
		// The saved entity goes into the model, but the response is a redirect to the list page.
		model.addAttribute(MATERIAL_ATTR, materialService.save(material));
		return MATERIALS_REDIRECT;
	}

	@PostMapping("/eliminar")
	public String remove(@RequestParam(name="id", required=true) Long id, Model model) {

		// A material still used in composicions is kept. Either way the full list is reloaded so
		// the view shows the current rows with errorMsg or successMsg.
		if(materialService.hasComposicions(id)) {
			model.addAttribute("errorMsg",
					"Aquest material té composicions associades.<br> Si vols eliminar el material, primer hauràs <br> d'eliminar les composicions de teixit que el contenen.");
		} else {
			materialService.remove(id);
			model.addAttribute("successMsg", "S'ha eliminat el material");
		}

		List<Material> materialsList = materialService.getMaterialsList();
		model.addAttribute(MATERIALSLIST_ATTR, materialsList);

		return MATERIALS_VIEW;
	}
}
