/*
 * Handles the /escandalls web pages: paged, per-user and keyword lists, a detail view with
 * computed cost totals, a create/edit form, deletion, and adding or removing the fabric (teixit),
 * fornitura and process lines of an escandall. Persistence and duplicate checks go through
 * EscandallService, while TeixitService, FornituraService and ProcesService only supply the
 * choices for the line forms. New escandalls and the per-user list take the Usuari stored under
 * the session attribute "usuari". Successful saves and line removals redirect to the detail page
 * with the escandall's id, and failed validation re-renders the same form with its dropdown data
 * reloaded.
 */
package com.garvenex.textiller.controller;

import com.garvenex.textiller.model.Escandall;
import com.garvenex.textiller.model.EscandallFornitura;
import com.garvenex.textiller.model.EscandallProces;
import com.garvenex.textiller.model.EscandallTeixit;
import com.garvenex.textiller.model.Usuari;
import com.garvenex.textiller.service.EscandallService;
import com.garvenex.textiller.service.FornituraService;
import com.garvenex.textiller.service.ProcesService;
import com.garvenex.textiller.service.TeixitService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.servlet.http.HttpSession;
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
@RequestMapping("/escandalls")
public class EscandallController {

	private static final String ESCANDALL_ATTR = "escandall";
	
	private static final String ESCANDALLSLIST_ATTR = "escandallsList";

	private static final String ESCANDALLS_VIEW = "escandalls";
	
	private static final String ESCANDALL_VIEW = "escandall";

	private static final String ESCANDALLFORM_VIEW = "escandallForm";

	/**
	 * Redirect targets send the browser to a fresh GET, so refreshing after a POST doesn't
	 * resubmit it; ESCANDALL_REDIRECT needs the escandall id appended.
	 */
	private static final String ESCANDALLS_REDIRECT = "redirect:/escandalls/llista";

	private static final String ESCANDALLTEIXIT_ATTR = "escandallTeixit";
	
	private static final String ESCANDALLTEIXITFORM_VIEW = "escandallTeixitForm";
	
	private static final String ESCANDALLFORNITURA_ATTR = "escandallFornitura";
	
	private static final String ESCANDALLFORNITURAFORM_VIEW = "escandallFornituraForm";
	
	private static final String ESCANDALLPROCES_ATTR = "escandallProces";
	
	private static final String ESCANDALLPROCESFORM_VIEW = "escandallProcesForm";

	private static final String ESCANDALL_REDIRECT = "redirect:/escandalls/consultar?id=";

	private static final String TEIXITSLIST_ATTR = "teixitsList";
	
	private static final String FORNITURESLIST_ATTR = "fornituresList";
	
	private static final String PROCESSOSLIST_ATTR = "processosList";
	
	@Autowired
	private EscandallService escandallService;
	
	@Autowired
	private TeixitService teixitService;
	
	@Autowired
	private FornituraService fornituraService;
	
	@Autowired
	private ProcesService procesService;

	@GetMapping({"", "/"})
	public String escandallsRedirect() {
		return ESCANDALLS_REDIRECT;
	}
	
	@GetMapping("/llista")
	public String escandallsList(Model model) {
		List<Escandall> escandallsList = escandallService.getEscandallsList();
		model.addAttribute(ESCANDALLSLIST_ATTR, escandallsList);
		// Delegates to findPaginated for page 1, which fills in the pagination attributes the list
		// view needs.
		return findPaginated(1, model);
	}
	
	/**
	 * Expects an Usuari under the session attribute "usuari"; with none, usuari.getNom() throws a
	 * NullPointerException.
	 */
	@GetMapping("/llistaUsuari")
	public String escandallsUsuariList(Model model, HttpSession session) {
		Usuari usuari = (Usuari) session.getAttribute("usuari");
		List<Escandall> escandallsList = escandallService.getEscandallsUsuariList(usuari);
		model.addAttribute(ESCANDALLSLIST_ATTR, escandallsList);
		model.addAttribute("escandallsSubtitol", "Usuari: " + usuari.getNom());
		return ESCANDALLS_VIEW;
	}
	
	/**
	 * Page size is fixed at 10, and pageNo is passed unchanged to the service and echoed as
	 * currentPage. totalPages is rounded up, so 23 escandalls give 3 pages, the last holding 3.
	 */
	@GetMapping("/pag/{pageNo}")
	public String findPaginated(@PathVariable(value = "pageNo") int pageNo,Model model) {
	     
		int pageSize = 10;
	      
		Page<Escandall> page = escandallService.findPaginated(pageNo, pageSize);
	    List<Escandall> escandallsList = page.getContent();
	      
	    model.addAttribute("view", ESCANDALLS_VIEW);
	    model.addAttribute("currentPage", pageNo);
	    model.addAttribute("totalPages", page.getTotalPages());
	    model.addAttribute("totalItems", page.getTotalElements());
	    model.addAttribute(ESCANDALLSLIST_ATTR, escandallsList);
	    return ESCANDALLS_VIEW;
	}
	

	/**
	 * Results here are not paginated, so the view gets no currentPage or totalPages; a request
	 * with no keyword parameter shows the full list instead.
	 */
	@GetMapping("/cercar")
	public String search(Model model, String keyword) {
		if(keyword!=null) {
			List<Escandall> escandallsList = escandallService.findByKeyword(keyword);
			model.addAttribute(ESCANDALLSLIST_ATTR, escandallsList);
			model.addAttribute("escandallsSubtitol", "Paraula clau: " + keyword);
		}else {
			List<Escandall> escandallsList = escandallService.getEscandallsList();
			model.addAttribute(ESCANDALLSLIST_ATTR, escandallsList);

		}
		return ESCANDALLS_VIEW;
	}
	
	@GetMapping("/consultar")
	public String escandallView(@RequestParam(name = "id", required = true) Long id, Model model) {
		Escandall escandall = escandallService.findById(id);
		model.addAttribute(ESCANDALL_ATTR, escandall);
		
		// Line costs are summed at full precision and rounded only for display. Example: a teixit
		// line with total 1.50 and cost 4.00 adds 6.00, and a fornitura line with total 3 and cost
		// 0.25 adds 0.75, giving 6.75 for materials.
		BigDecimal costTotalMaterials = BigDecimal.ZERO;
		
		for(EscandallTeixit et :escandall.getTeixits()) {
			costTotalMaterials = costTotalMaterials.add(et.getTotal().multiply(et.getTeixit().getCost()));
		}
		
		for(EscandallFornitura ef :escandall.getFornitures()) {
			costTotalMaterials = costTotalMaterials.add(BigDecimal.valueOf(ef.getTotal()).multiply(ef.getFornitura().getCost()));
		}
		
		// Process lines are priced as total times the process cost, where the total is the minute
		// count built in saveEscandallProces.
		BigDecimal costTotalProcessos = BigDecimal.ZERO;
		for(EscandallProces ep :escandall.getProcessos()) {
			costTotalProcessos = costTotalProcessos.add(BigDecimal.valueOf(ep.getTotal()).multiply(ep.getProces().getCost()));
		}

		// HALF_UP to two decimals turns, for example, 6.745 into 6.75.
		model.addAttribute("costTotalMaterials", costTotalMaterials.setScale(2, RoundingMode.HALF_UP));
		model.addAttribute("costTotalProcessos", costTotalProcessos.setScale(2, RoundingMode.HALF_UP));
		
		return ESCANDALL_VIEW;
	}
	
	@GetMapping("/formulari")
	public String escandallForm(@RequestParam(name = "id", required = true) Long id, HttpSession session, Model model) {
		Escandall escandall = new Escandall();
		// An id above 0 loads the existing escandall for editing; 0 or a negative id opens a blank
		// one owned by the session user.
		if (id > 0) {
			escandall = escandallService.findById(id);
			model.addAttribute("titol", "Modificar escandall");
			model.addAttribute("subtitol", "");
		} else {
			model.addAttribute("titol", "Afegir escandall");
			model.addAttribute("subtitol", "Introdueix les dades del nou escandall");
			escandall.setUsuari((Usuari) session.getAttribute("usuari"));
		}
		model.addAttribute(ESCANDALL_ATTR, escandall);
		return ESCANDALLFORM_VIEW;
	}

	@PostMapping("/guardar")
	public String save(@RequestParam(name = "nom_anterior", required = true) String nom_anterior, @Valid Escandall escandall,
			BindingResult result, HttpSession session, Model model) {
		
		// The name has to be unique only when it differs from nom_anterior, the name the form was
		// loaded with, so saving an unchanged name never clashes with itself. On a clash the field
		// is reset to the previous name before the form is shown again.
		if (!escandall.getNom().equals(nom_anterior) && escandallService.existsNom(escandall.getNom())) {
			result.rejectValue("nom", "error.nom", "Aquest nom ja existeix a la base de dades");
			escandall.setNom(nom_anterior);
		}
		
		// The duplicate-name error is added before this check, so it and any bean-validation
		// errors both send the user back to the form, titled by whether an id is present.
		if (result != null && result.hasErrors()) {
			if (escandall.getId() != null && escandall.getId() != 0) {
				model.addAttribute("titol", "Modificar escandall");
				model.addAttribute("subtitol", "");
			} else {
				model.addAttribute("titol", "Afegir escandall");
				model.addAttribute("subtitol", "Introdueix les dades del nou escandall");
			}
			return ESCANDALLFORM_VIEW;
		}
		// Only an escandall without an id gets the session user as owner; for an existing id the
		// owner isn't set here.
		if (escandall.getId() == null) {
			escandall.setUsuari((Usuari) session.getAttribute("usuari"));
		}
		// The redirect uses the id of the entity returned by save, since a new escandall has its
		// id only after saving.
		Escandall e = escandallService.save(escandall);
		return ESCANDALL_REDIRECT + e.getId();
	}
	
	/**
	 * Renders the full, unpaginated list directly with a success message instead of redirecting.
	 */
	@PostMapping("/eliminar")
	public String remove(@RequestParam(name = "id", required = true) Long id, Model model) {
		escandallService.remove(id);
		model.addAttribute("successMsg", "S'ha eliminat l'escandall");
		List<Escandall> escandallsList = escandallService.getEscandallsList();
		model.addAttribute(ESCANDALLSLIST_ATTR, escandallsList);
		return ESCANDALLS_VIEW;
	}
	
	/**
	 * Loads the parent escandall and every teixit so the form can offer them; the same pattern is
	 * repeated for fornitures and processes below.
	 */
	@GetMapping("/afegirTeixit")
	public String  escandallTeixitForm(@RequestParam(name = "idEscandall", required = true) Long idEscandall, Model model) {
		EscandallTeixit escandallTeixit = new EscandallTeixit();
		Escandall escandall = escandallService.findById(idEscandall);
		model.addAttribute(ESCANDALL_ATTR, escandall);
		model.addAttribute(TEIXITSLIST_ATTR, teixitService.getTeixitsList());
		model.addAttribute(ESCANDALLTEIXIT_ATTR, escandallTeixit);
		return ESCANDALLTEIXITFORM_VIEW;
	}
	
	@PostMapping("/guardarTeixit")
	public String saveEscandallTeixit(@RequestParam(name = "idEscandall", required = true) Long idEscandall, @Valid EscandallTeixit escandallTeixit,
			BindingResult result, Model model) {
		Escandall escandall = escandallService.findById(idEscandall);
		
		// A teixit can appear only once per escandall; the check runs against the lines already
		// loaded with the escandall, by teixit id.
		if (escandallService.hasTeixit(escandall.getTeixits(), escandallTeixit.getTeixit().getId())) {
			result.rejectValue("teixit", "error.teixit", "Aquest teixit ja està inclòs a l'escandall. Elimina'l i afegeix-lo de nou si vols modificar el total");
		}
		
		
		// Validation sees the value as entered, and the form is redisplayed with that raw value,
		// because the scaling below happens only after this point.
		if (result != null && result.hasErrors()) {
			model.addAttribute(ESCANDALL_ATTR, escandall);
			model.addAttribute(ESCANDALLTEIXIT_ATTR, escandallTeixit);
			model.addAttribute(TEIXITSLIST_ATTR, teixitService.getTeixitsList());
			return ESCANDALLTEIXITFORM_VIEW;
		}
		
		// The entered total is divided by 100 before saving, so 150 is stored as 1.5. Division by
		// 100 always gives an exact result, so BigDecimal.divide without a scale cannot throw
		// here.
		escandallTeixit.setTotal(escandallTeixit.getTotal().divide(BigDecimal.valueOf(100)));
		
		model.addAttribute(ESCANDALLTEIXIT_ATTR, escandallService.saveTeixit(escandall, escandallTeixit));
		return ESCANDALL_REDIRECT + escandall.getId();
	}
	
	/**
	 * id names the escandall-teixit line to delete, not the teixit itself; idEscandall only
	 * chooses where to redirect.
	 */
	@PostMapping("/eliminarTeixit")
	public String removeEscandallTeixit(@RequestParam(name = "id", required = true) Long id, 
			@RequestParam(name = "idEscandall", required = true) Long idEscandall, Model model) {
		escandallService.removeTeixit(id);
		model.addAttribute("successMsg", "S'ha eliminat el teixit d'aquest escandall");
		Escandall escandall = escandallService.findById(idEscandall);
		model.addAttribute(ESCANDALL_ATTR, escandall);
		return ESCANDALL_REDIRECT + escandall.getId();
	}
	
	@GetMapping("/afegirFornitura")
	public String  escandallFornituraForm(@RequestParam(name = "idEscandall", required = true) Long idEscandall, Model model) {
		EscandallFornitura escandallFornitura = new EscandallFornitura();
		Escandall escandall = escandallService.findById(idEscandall);
		model.addAttribute(ESCANDALL_ATTR, escandall);
		model.addAttribute(FORNITURESLIST_ATTR, fornituraService.getFornituresList());
		model.addAttribute(ESCANDALLFORNITURA_ATTR, escandallFornitura);
		return ESCANDALLFORNITURAFORM_VIEW;
	}
	
	@PostMapping("/guardarFornitura")
	public String saveEscandallFornitura(@RequestParam(name = "idEscandall", required = true) Long idEscandall, @Valid EscandallFornitura escandallFornitura,
			BindingResult result, Model model) {
		Escandall escandall = escandallService.findById(idEscandall);
		
		// Like teixits, each fornitura may appear only once per escandall, but its total is saved
		// as entered, with no scaling.
		if (escandallService.hasFornitura(escandall.getFornitures(), escandallFornitura.getFornitura().getId())) {
			result.rejectValue("fornitura", "error.fornitura", "Aquesta fornitura ja està inclosa a l'escandall. Elimina-la i afegeix-la de nou si vols modificar el total");
		}
		
		if (result != null && result.hasErrors()) {
			model.addAttribute(ESCANDALL_ATTR, escandall);
			model.addAttribute(ESCANDALLFORNITURA_ATTR, escandallFornitura);
			model.addAttribute(FORNITURESLIST_ATTR, fornituraService.getFornituresList());
			return ESCANDALLFORNITURAFORM_VIEW;
		}
		
		model.addAttribute(ESCANDALLFORNITURA_ATTR, escandallService.saveFornitura(escandall, escandallFornitura));
		return ESCANDALL_REDIRECT + escandall.getId();
	}
	
	/**
	 * id is the escandall-fornitura line to delete; the escandall is reloaded only to build the
	 * redirect.
	 */
	@PostMapping("/eliminarFornitura")
	public String removeEscandallFornitura(@RequestParam(name = "id", required = true) Long id, 
			@RequestParam(name = "idEscandall", required = true) Long idEscandall, Model model) {
		escandallService.removeFornitura(id);
		model.addAttribute("successMsg", "S'ha eliminat la fornitura d'aquest escandall");
		Escandall escandall = escandallService.findById(idEscandall);
		model.addAttribute(ESCANDALL_ATTR, escandall);
		return ESCANDALL_REDIRECT + escandall.getId();
	}
	
	@GetMapping("/afegirProces")
	public String  escandallProcesForm(@RequestParam(name = "idEscandall", required = true) Long idEscandall, Model model) {
		EscandallProces escandallProces = new EscandallProces();
		Escandall escandall = escandallService.findById(idEscandall);
		model.addAttribute(ESCANDALL_ATTR, escandall);
		model.addAttribute(PROCESSOSLIST_ATTR, procesService.getProcessosList());
		model.addAttribute(ESCANDALLPROCES_ATTR, escandallProces);
		return ESCANDALLPROCESFORM_VIEW;
	}
	
	/**
	 * The process time arrives as minutes in the total field plus an optional hores field, which
	 * defaults to 0. Example: hores=1 and total 30 are saved as 90.
	 */
	@PostMapping("/guardarProces")
	public String saveEscandallProces(@RequestParam(name = "idEscandall", required = true) Long idEscandall, 
			@RequestParam(name = "hores", required = false, defaultValue = "0") int hores, @Valid EscandallProces escandallProces,
			BindingResult result, Model model) {
		
		Escandall escandall = escandallService.findById(idEscandall);
		
		if (escandallService.hasProces(escandall.getProcessos(), escandallProces.getProces().getId())) {
			result.rejectValue("proces", "error.proces", "Aquest procés ja està inclòs a l'escandall. Elimina'l i afegeix-lo de nou si vols modificar el total");
		}
		
		// hores goes back into the model because it is not a field of EscandallProces, so the
		// redisplayed form would otherwise lose it.
		if (result != null && result.hasErrors()) {
			model.addAttribute("hores", hores);
			model.addAttribute(ESCANDALL_ATTR, escandall);
			model.addAttribute(ESCANDALLPROCES_ATTR, escandallProces);
			model.addAttribute(PROCESSOSLIST_ATTR, procesService.getProcessosList());
			return ESCANDALLPROCESFORM_VIEW;
		}
		
		// total is stored in minutes
		escandallProces.setTotal(escandallProces.getTotal()+(60*hores));

		model.addAttribute(ESCANDALLPROCES_ATTR, escandallService.saveProces(escandall, escandallProces));
		return ESCANDALL_REDIRECT + escandall.getId();
	}
	
	/**
	 * id is the escandall-process line to delete; the redirect goes back to the detail page of
	 * escandall idEscandall.
	 */
	@PostMapping("/eliminarProces")
	public String removeEscandallProces(@RequestParam(name = "id", required = true) Long id, 
			@RequestParam(name = "idEscandall", required = true) Long idEscandall, Model model) {
		escandallService.removeProces(id);
		model.addAttribute("successMsg", "S'ha eliminat el procés d'aquest escandall");
		Escandall escandall = escandallService.findById(idEscandall);
		model.addAttribute(ESCANDALL_ATTR, escandall);
		return ESCANDALL_REDIRECT + escandall.getId();
	}

}
