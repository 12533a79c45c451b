/*
 * Maps the landing, access and home pages. The home handler looks up the authenticated user's
 * Usuari and keeps it in the HTTP session under the usuari key, so later requests can read it.
 */
package com.garvenex.textiller.controller;

import com.garvenex.textiller.model.Usuari;
import com.garvenex.textiller.service.UsuariService;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class MainController {
	
	private static final String USUARI_ATTR = "usuari";
	
	private static final String INDEX_VIEW = "index";
	private static final String INICI_VIEW = "inici";

	@Autowired
	private UsuariService usuariService;

	@GetMapping({"/", "/index"})
	public String index() {
		return INDEX_VIEW;
	}
	
	@GetMapping("/acces")
	public String acces(Model model) {
	    // An empty Usuari gives the index view's form an object to bind to.
	    model.addAttribute(USUARI_ATTR, new Usuari());
		return INDEX_VIEW;
	}
	
	@GetMapping("/inici")
	public String inici(Authentication auth, HttpSession session) {

		String nom = auth.getName();
		
		// Only the first visit in a session queries the service. Later visits reuse the stored
		// object, even if the record has changed since.
		if (session.getAttribute(USUARI_ATTR) == null) {
			Usuari usuari = usuariService.findByNom(nom);
			session.setAttribute(USUARI_ATTR, usuari);
		}
		
		return INICI_VIEW;
	}

}
