package com.garvenex.textiller.controller;

import com.garvenex.textiller.model.Usuari;
import com.garvenex.textiller.service.UsuariService;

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

@Controller //(1)
@RequestMapping("/usuaris") //(2)
public class UsuariController {

    // Controller per l'entitat Usuari

    // Constants

    private static final String USUARI_ATTR = "usuari";
    private static final String USUARISLIST_ATTR = "usuarisList";

    private static final String USUARIS_VIEW = "usuaris";
    private static final String USUARIFORM_VIEW = "usuariForm";

    private static final String USUARIS_REDIRECT = "redirect:/usuaris/llista";

    // Injecció de dependències
    
    @Autowired //(3)
    private UsuariService usuariService;

    // Mètodes del controller

    @GetMapping({ "", "/" }) //(4)
    public String usuarisRedirect() {
        
        return USUARIS_REDIRECT;
    }
    
    @GetMapping("/llista")
    public String usuarisList(Model model) {
       
       List<Usuari> usuarisList = this.usuariService.getUsuarisList();
       model.addAttribute(USUARISLIST_ATTR, usuarisList);
       
       // The list entry point always shows page 1. findPaginated replaces the list attribute with
       // that page's content.
       return findPaginated(1, model);
    }

    @GetMapping("/pag/{pageNo}")
    public String findPaginated(@PathVariable (value = "pageNo") int pageNo,
                                	Model model) {

        // The page size is fixed at 10, the same as for teixits.
        int pageSize = 10;

        Page<Usuari> page = usuariService.findPaginated(pageNo, pageSize);
        List<Usuari> usuarisList = page.getContent();

        model.addAttribute("view", USUARIS_VIEW);
        model.addAttribute("currentPage", pageNo); //(5)
        model.addAttribute("totalPages", page.getTotalPages());
        model.addAttribute("totalItems", page.getTotalElements());

        model.addAttribute(USUARISLIST_ATTR, usuarisList);

        return USUARIS_VIEW;
    }

    @GetMapping("/cercar") //(6)
    public String search(Model model, String keyword) {
        
        // An absent keyword parameter gives null and the full list. An empty one still goes to
        // findByKeyword.
        if (keyword != null) {
        	
        	List<Usuari> usuarisList = 
        			this.usuariService.findByKeyword(keyword);
        	model.addAttribute(USUARISLIST_ATTR, usuarisList);
        }
        else {
            List<Usuari> usuarisList = this.usuariService.getUsuarisList();
            model.addAttribute(USUARISLIST_ATTR, usuarisList);
        }

        return USUARIS_VIEW;
	}

    @GetMapping("/formulari") //(7)
    public String usuariForm(@RequestParam(name="id", required=true) Long id,
    		Model model) {
		
		Usuari usuari = new Usuari();
		
		// An id of 0 or less gives an empty form for a new usuari. Any greater id loads the stored
		// one for editing.
		if (id > 0) {
			usuari = this.usuariService.findById(id);
			model.addAttribute("titol", "Modificar usuari");
			model.addAttribute("subtitol", ""); // Sense subtítol
		}
		else {
            model.addAttribute("titol", "Afegir usuari");
            model.addAttribute("subtitol", "Introdueix les dades del nou usuari:");
        }
		model.addAttribute(USUARI_ATTR, usuari); //(8)
        return USUARIFORM_VIEW;
    }
    
    @PostMapping("/guardar") //(9)
    public String save(@RequestParam(name="nom_anterior", required=true)
    		String nom_anterior,
    		@Valid Usuari usuari, BindingResult result, Model model) {
    
		// The same rule as for teixits applies: the name is checked for duplicates only when it
		// differs from nom_anterior, so an unchanged name is never rejected.
		if (!usuari.getNom().equals(nom_anterior)) {
			
			if (this.usuariService.existsNom(usuari.getNom())) {
				
				result.rejectValue("nom", "error.nom",
					    "Aquest nom ja existeix a la base de dades");
				// The bean takes back the previous name before the form is shown again.
				usuari.setNom(nom_anterior);
			}
		}
	
		// Unlike the teixit form, this form needs no extra lists. Only the titles are rebuilt,
		// with a null or 0 id treated as a new usuari.
		if (result != null && result.hasErrors()) {
			if (usuari.getId() != null && usuari.getId() != 0) {
				model.addAttribute("titol", "Modificar usuari");
				model.addAttribute("subtitol", "");
			}
			else {
				model.addAttribute("titol", "Afegir usuari");
				model.addAttribute("subtitol", "Introdueix les dades del nou usuari:");
			}			
			return USUARIFORM_VIEW; //(10)
		}
		
		model.addAttribute(USUARI_ATTR, this.usuariService.save(usuari));
        // A successful save goes back to the list by redirect, so reloading the result does not
        // resubmit the form.
        return USUARIS_REDIRECT;
    }

    @PostMapping("/eliminar")
    public String remove(@RequestParam(name="id", required=true) Long id,
    		Model model) {
    	
        Usuari u = this.usuariService.findById(id); //(11)
    	// The usuari whose name is exactly "admin" (case-sensitive) can never be removed here.
    	// This check comes before the escandalls check, so admin always gets this message.
    	if (u.getNom().equals("admin")) {
    		model.addAttribute("errorMsg", "No es pot eliminar l\'usuari admin");
    	}
        else if (this.usuariService.hasEscandalls(id)) {
    		model.addAttribute("errorMsg",
    				"Aquest usuari té " + "escandalls associats.<br>"
    				+ "Si vols eliminar l\'usuari, "
    				+ "primer hauràs d\'eliminar<br>"
    				+ "o modificar l\'usuari dels seus escandalls.");
    	}
    	else {
    		this.usuariService.remove(id);
    		model.addAttribute("successMsg", "S\'ha eliminat l\'usuari");
    	}
    
        // Obtenim l'elenc d'usuaris i l'afegim al model
		List<Usuari> usuarisList = this.usuariService.getUsuarisList();
	    model.addAttribute(USUARISLIST_ATTR, usuarisList);
	    
	    return USUARIS_VIEW;
    }

}

//(1) Indica que aquesta classe és un Controller Spring MVC.

//(2) Estableix que és controller comú per operacions que es poden
//fer sobre l'entitat Usuari (consultar, persistir i eliminar).

//(3) Injectem la referència al service d'Usuari.

//(4) Redirecció del path arrel cap a l'entrada al recurs
//del llistat d'entitat.

//(5) S'afegeix també la pàgina actual, el nombre total de pàgines
//i el nombre total d'elements per facilitar els botons de paginació. (Botó "anterior", 
//botó "següent", botó de última pàgina i de primera pàgina). Inclosa també es fa la selecció
//d'entitats per poder retornar-les i que el front-end les pugui pintar en pantalla.

//(6) Mètode de cerca. Retorna el template View "usuaris" que pintarà el llistat
//d'usuaris. Si s'ha indicat una paraula clau, el resultat mostrarà les files
//que concordin amb el filtratge fet en el camp de cerca; altrament, tots els usuaris.
  
//(7) Aquest mètode serveix per afegir un nou usuari (id no més gran que 0)
//o per modificar un usuari existent (id més gran que 0).
		
//(8) Afegim al model l'objecte Usuari i retornem el view del formulari.

//(9) Aquest mètode serveix tant per als formularis nous en el qual l'id és 0 com
//per als formularis en què estem editant una entitat existent.
//Si el nom ha canviat i ja existeix, es rebutja. Si no hi ha errors,
//es desa l'usuari amb el mètode save del service.

//(10) Retornem el view amb el formulari de l'entitat Usuari per l'usuari
//doni valor als diferents atributs de la classe.

//(11) Obtenim l'entitat Usuari a través de l'id de l'usuari
//seleccionat. Si l'usuari retornat és "admin" no es pot eliminar.
