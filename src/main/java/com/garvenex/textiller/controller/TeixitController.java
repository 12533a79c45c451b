package com.garvenex.textiller.controller;

import com.garvenex.textiller.model.Composicio;
import com.garvenex.textiller.model.Teixit;
import com.garvenex.textiller.service.MaterialService;
import com.garvenex.textiller.service.ProveidorService;
import com.garvenex.textiller.service.TeixitService;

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
@RequestMapping("/teixits") //(2)
public class TeixitController {

    // Controller per entitat Teixit

    // Constants

    private static final String TEIXIT_ATTR = "teixit";
    private static final String TEIXITSLIST_ATTR = "teixitsList";

    private static final String TEIXITS_VIEW = "teixits";
    private static final String TEIXIT_VIEW = "teixit";
    private static final String TEIXITFORM_VIEW = "teixitForm";

    private static final String TEIXITS_REDIRECT = "redirect:/teixits/llista";

    // Constants per l'entitat Composicio

    private static final String COMPOSICIO_ATTR = "composicio";
    private static final String COMPOSICIOFORM_VIEW = "teixitComposicioForm";
    private static final String TEIXIT_REDIRECT = "redirect:/teixits/consultar?id="; // (6)

    // Altres constants
    
    private static final String PROVEIDORSLIST_ATTR = "proveidorsList";

    private static final String MATERIALSLIST_ATTR = "materialsList";

    // Injecció de dependències d'altres services
    
    @Autowired //(3)
    private TeixitService teixitService;
    
    @Autowired
    private ProveidorService proveidorService;

    @Autowired
    private MaterialService materialService;

    // Mètodes del controller

    @GetMapping({ "", "/" }) //(4)
    public String teixitsRedirect() {
        
        return TEIXITS_REDIRECT;
    }
    
    @GetMapping("/llista") //(5)
    public String teixitsList(Model model,
    		@RequestParam(name="idProveidor", required=false) Long idProveidor) {
        
        // With a provider filter, that provider's whole list is shown without paging, and the
        // provider's name is used as the subtitle. No paging attributes are added in this branch.
        if (idProveidor != null) {
        	
        	List<Teixit> teixitsList =
        		this.teixitService.getTeixitsListByProveidor(idProveidor);
            model.addAttribute(TEIXITSLIST_ATTR, teixitsList);
            model.addAttribute("teixitsSubtitol",
            		this.proveidorService.findById(idProveidor).getNom());
            return TEIXITS_VIEW;
        }

       List<Teixit> teixitsList = this.teixitService.getTeixitsList();
       model.addAttribute(TEIXITSLIST_ATTR, teixitsList);
       
       // findPaginated puts the page 1 content under the same list attribute and adds the paging
       // attributes.
       return findPaginated(1, model);
    }
    
    @GetMapping("/pag/{pageNo}") //(7)
    public String findPaginated(@PathVariable (value = "pageNo") int pageNo,
                                	Model model) {

        // The page size is fixed at 10. For example, 23 teixits give totalPages 3, and the last
        // page holds 3 rows.
        int pageSize = 10;

        Page<Teixit> page = teixitService.findPaginated(pageNo, pageSize);
        List<Teixit> teixitsList = page.getContent();

        model.addAttribute("view", TEIXITS_VIEW);
        model.addAttribute("currentPage", pageNo);
        model.addAttribute("totalPages", page.getTotalPages());
        model.addAttribute("totalItems", page.getTotalElements());

        model.addAttribute(TEIXITSLIST_ATTR, teixitsList);

        return TEIXITS_VIEW;
    }
    
    @GetMapping("/cercar") //(13)
    public String search(Model model, String keyword) {
		
		// keyword is bound from the query parameter of the same name and is null only when that
		// parameter is absent. An empty keyword still goes to findByKeyword.
		if (keyword != null) {
        
			List<Teixit> teixitsList =
        			this.teixitService.findByKeyword(keyword);
        	model.addAttribute(TEIXITSLIST_ATTR, teixitsList);
        	model.addAttribute("teixitsSubtitol", "Paraula clau: " + keyword); //(14)
        }
		else {
            List<Teixit> teixitsList = this.teixitService.getTeixitsList();
            model.addAttribute(TEIXITSLIST_ATTR, teixitsList);
		}
        return TEIXITS_VIEW;
	}
	
    @GetMapping("/consultar") //(8)
    public String teixitView(@RequestParam(name="id", required=true) Long id,
    		Model model) {
		
		// Obtenim el teixit per id i l'enviem al view
		Teixit teixit = this.teixitService.findById(id);
		model.addAttribute(TEIXIT_ATTR, teixit);
		// The unit suffix holds HTML markup, so the view has to render this attribute unescaped
		// for the superscript to appear. When gramatge is null, the attribute is left out.
		if (teixit.getGramatge() != null)
			model.addAttribute("gramatge", teixit.getGramatge() + " g/m<sup>2</sup>"); //(9)
		return TEIXIT_VIEW;
	}

	@GetMapping("/formulari") //(10)
    public String teixitForm(@RequestParam(name="id", required=true) Long id,
    		@RequestParam(name="idProveidor", required=false) Long idProveidor,
    		Model model) {
		
		// In edit mode this instance is replaced by the stored teixit. It remains the form object
		// only when adding.
		Teixit teixit = new Teixit(); // (11)
		model.addAttribute(PROVEIDORSLIST_ATTR,
				this.proveidorService.getProveidorsList());
		
		// id is required. Any value of 0 or less opens an empty form for a new teixit, and only
		// then is idProveidor used, to preselect the provider.
		if (id > 0) { // (12)
			// Obtenim les dades del teixit per afegir al formulari
			teixit = this.teixitService.findById(id);
			model.addAttribute("titol", "Modificar teixit");
			model.addAttribute("subtitol", ""); // Sense subtítol
		}
		else {
            model.addAttribute("titol", "Afegir teixit");
            model.addAttribute("subtitol", "Introdueix les dades del nou teixit:");
            if (idProveidor != null)
            	teixit.setProveidor(this.proveidorService.findById(idProveidor));
        }
		model.addAttribute(TEIXIT_ATTR, teixit);
        return TEIXITFORM_VIEW;
    }
    
    @PostMapping("/guardar")
    public String save(@RequestParam(name="nom_anterior", required=true) String nom_anterior,
    		@Valid Teixit teixit, BindingResult result, Model model) {
    		
		// The uniqueness check runs only when the name differs from nom_anterior, so saving an
		// existing teixit under its own stored name does not collide with itself. nom_anterior is
		// a required parameter, so a POST without it is rejected before this method runs.
		if (!teixit.getNom().equals(nom_anterior)) {
			
			if (this.teixitService.existsNom(teixit.getNom())) {
				
				result.rejectValue("nom", "error.nom",
					    "Aquest nom ja existeix a la base de dades");
				// After the rejection, the bean takes back nom_anterior, so the re-rendered form
				// carries the previous name next to the error on "nom".
				teixit.setNom(nom_anterior);
			}
		}
		
		// Both the @Valid constraint errors and the duplicate-name rejection end here. A POST does
		// not pass through teixitForm, so the provider list and the titles have to be rebuilt here
		// for the form view.
		if (result != null && result.hasErrors()) {
			
			// Si hi ha hagut errors de validació, fem el mateix que
			// al mètode teixitForm (veure comentaris en aquest mètode)
			model.addAttribute(PROVEIDORSLIST_ATTR,
					this.proveidorService.getProveidorsList());
			// A null or 0 id means a new teixit. This mirrors teixitForm, where only an id greater
			// than 0 opens edit mode.
			if (teixit.getId() != null && teixit.getId() != 0) {
				model.addAttribute("titol", "Modificar teixit");
				model.addAttribute("subtitol", "");
			}
			else {
				model.addAttribute("titol", "Afegir teixit");
				model.addAttribute("subtitol", "Introdueix les dades del nou teixit:");
			}			
			return TEIXITFORM_VIEW; //(15)
		}
		
		Teixit t = this.teixitService.save(teixit);
		model.addAttribute(TEIXIT_ATTR, t);
		// This is a redirect after POST, so the record is shown by a fresh GET to /consultar and
		// reloading that page does not resubmit the form. The id comes from the entity returned by
		// save, which is the only place a new teixit's id can be read from.
		return TEIXIT_REDIRECT + t.getId(); //(16)
    }

	@PostMapping("/eliminar")
    public String remove(@RequestParam(name="id", required=true) Long id,
    		Model model) {
		
        // A teixit still used by escandalls is never removed. Instead the list view is returned
        // with errorMsg. The list is reloaded after either branch, so a successful deletion is
        // already reflected.
        if (this.teixitService.hasEscandalls(id)) {
    		model.addAttribute("errorMsg",
    				"Aquest teixit té " + "escandalls associats.\n"
    				+ "Si vols eliminar el teixit, "
    				+ "primer hauràs d\'eliminar els escandalls que l\'incloen.");
    	}
    	else { 
    		this.teixitService.remove(id);
    		model.addAttribute("successMsg", "S\'ha eliminat el teixit");
    	}
    
        // Obtenim l'elenc de teixits i l'afegim al model
		List<Teixit> teixitsList = this.teixitService.getTeixitsList();
	    model.addAttribute(TEIXITSLIST_ATTR, teixitsList);
	    
	    // The view is returned directly instead of through a redirect, so the browser stays on the
	    // /eliminar URL. Reloading it posts the form again, which repeats the check and the removal.
	    return TEIXITS_VIEW; //(17)
    }
	
	@GetMapping("/afegirComposicio") //(18)
    public String composicioForm(@RequestParam(name="idTeixit", required=true) Long idTeixit,
    		Model model) {
		
		Composicio composicio = new Composicio(); // (19)
		Teixit teixit = this.teixitService.findById(idTeixit);
		model.addAttribute(TEIXIT_ATTR, teixit);
		model.addAttribute(MATERIALSLIST_ATTR,
				this.materialService.getMaterialsList());
		model.addAttribute(COMPOSICIO_ATTR, composicio);
		return COMPOSICIOFORM_VIEW; // Formulari per afegir composició
	}
	
    @PostMapping("/guardarComposicio") //(20)
    public String saveComposicio(@RequestParam(name="idTeixit", required=true)
    		Long idTeixit,
    		@Valid Composicio composicio, BindingResult result,
    		Model model) {

		Teixit teixit = this.teixitService.findById(idTeixit);

		// A material may appear only once in a teixit's composition. A repeat is reported as a
		// field error on "material" and goes through the same error path as the validation errors.
		if (this.teixitService.hasMaterial(teixit.getMaterialsComposicio(),
				composicio.getMaterial().getId())) {
					
			result.rejectValue("material", "error.material",
				"Aquest material ja està inclòs la composició del teixit");
		}
		
		// The form view needs the teixit, the submitted composicio with its errors, and the
		// material list. All three are set again because this request did not go through
		// composicioForm.
		if (result != null && result.hasErrors()) {
			model.addAttribute(TEIXIT_ATTR, teixit);
			model.addAttribute(COMPOSICIO_ATTR, composicio);
			model.addAttribute(MATERIALSLIST_ATTR,
					this.materialService.getMaterialsList());
			return COMPOSICIOFORM_VIEW; //(21)
		}
		
		// Any id posted with the form is discarded, so this path can only add a Composicio.
		composicio.setId(null); // Evitem modificar la composició existent
		model.addAttribute(COMPOSICIO_ATTR,
				this.teixitService.saveComposicio(teixit, composicio));

		return TEIXIT_REDIRECT + teixit.getId(); // (22)
	}

	@PostMapping("/eliminarComposicio")
    public String removeComposicio(@RequestParam(name="id", required=true) Long id,
    		@RequestParam(name="idTeixit", required=true) Long idTeixit,
			Model model) {
		
        // The composition is removed before the teixit is reloaded, so the redirect shows the
        // teixit without it. idTeixit is used only to load and redirect, and the composicio id is
        // not compared with it.
        this.teixitService.removeComposicio(id);
        model.addAttribute("successMsg", "S'ha eliminat la composicio");
        Teixit teixit = this.teixitService.findById(idTeixit);
		model.addAttribute(TEIXIT_ATTR, teixit);
    
	    return TEIXIT_REDIRECT + teixit.getId(); // (23)
    }

}

//(1) Indica que aquesta classe és un Controller Spring MVC.

//(2) Estableix que és controller comú per operacions que es poden
//fer sobre l'entitat Teixit (consultar, persistir i eliminar).

//(3) Injectem la referència al service de Teixit.

//(4) Redirecció del path arrel cap a l'entrada al recurs
//del llistat d'entitat.

//(5) Mètode que obté el llistat de l'entitat
//i retorna el view que mostra el llistat.

//(6) Prefix de les redireccions cap a la consulta d'un teixit
//a través del seu id.

//(7)	Aquest mètode s'executa quan cliquem al botó d'una pàgina en concret 
//o també al botó "anterior" o "següent".	Declarem que es passi per paràmetre
//el número de pàgina selecionada i posteriorment esbrinar		
//les entitats del corresponent llistat que cal renderitzar en aquesta pàgina.
//En paginar, volem visualitzar només 10 files per pàgina.
//Obtenim l'objecte Page en què hi ha les dades necessàries
//d'aquesta pàgina concreta i l'enviem al view amb les dades
//del paginat i el llistat de l'entitat. Retornem la plantilla view que s'ha de mostrar 
//per pantalla de passada que és "teixits" com en el mètode anterior.
	
//(8) Consulta del teixit. Mètode que obté per id el teixit
//i retorna el view amb la fitxa de dades d'aquest teixit.

//(9) Mostra el gramatge amb el format pertinent g/m2.

//(10) Aquest mètode té dos usos. Si l'id de l'entitat Teixit és més gran que 0
//activa el formulari de modificació i, altrament, activa el formulari
//d'afegir Teixit.

//(11) Obtenim un objecte Teixit i l'afegim al model.

//(12) Si l'id de l'entitat és més gran que 0 obtenim les dades del teixit
//en concret i l'afegim al model i col·loquem el títol del formulari
//afegint que s'ha de modificar el teixit. Altrament,
//posem el títol que es tracta del formulari "nou teixit".

//(13) Mètode de cerca. Retorna el template View "teixits" que pintarà el llistat
//de teixits. Si s'ha indicat una paraula clau, el resultat mostrarà les files
//que concordin amb el filtratge fet en el camp de cerca; altrament, tots els teixits.

//(14) Afegim un subtítol per fer evident per què s'han retornat aquests teixits. En cercar
//es retornen les entitats d'aquell filtratge. El subtítol ens especifica quin
//és aquell filtratge que s'ha realitzat, sabent que les entitats
//que tenim a la taula són només aquelles entitats que concorden amb el filtratge de cerca.
  
//(15) Retornem el view amb el formulari de l'entitat Teixit per l'usuari
//doni valor als diferents atributs de la classe.

//(16) Redirecció cap al GET consultar passant com a paràmetre l'id de l'entitat
//que s'acaba de persistir.

//(17) Mètode que elimina el teixit seleccionat per id, si no té escandalls associats.
//Obté el llistat i retorna el view que mostra el llistat.

//(18) Prepara i envia al model l'objecte Composicio i el
//respectiu teixit on s'afegirà.

//(19) Instanciem l'objecte Composicio i l'afegim al model per emplenar
//el formulari. Seleccionem el teixit al qual volem incorporar el
//material i obtenim el seus dades. Afegim l'objecte teixit
//i composicio al model i a més obtenim el llistat de materials
//i el mostrem al view.

//(20) Mètode per afegir Composició a un Teixit en concret.

//(21) Si l'objecte Composicio té errors de validació, tornem al formulari
//per descartar o canviar dades segons el client.
//Fem el mateix que al formulari per poder tornar al formulari
//sense perdre les dades. Seleccionem el teixit
//i l'afegim al model i el mateix amb l'objecte composició la qual pot tenir
//errors de validacions que són mostrats pel view. Finalment, obtenim els materials
//i els afegim al model perquè al formulari es puguin triar.

//(22) Redirecció cap al GET per obtenir el teixit amb la composició
//que s'acaba de persistir. D'aquesta manera ens traslladem al mètode
//que mostra el teixit amb l'id corresponent.

//(23) Redirecció cap al GET per obtenir el teixit sense la composició
//que s'acaba d'eliminar. Mostrarem el teixit amb el seu id a la pàgina
//incloent la composició sense l'objecte composició eliminat.
