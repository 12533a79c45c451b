/*
 * Covers the fabric pages and their composition: paging, listing by supplier, search and detail,
 * and adding with a generated reference and a chosen weave. It also covers editing, refusing a
 * repeated name, and deletion that removes the fabric's composition rows too. Further tests add
 * each material only once, remove one, and check what the tallador and confeccionista roles may
 * open. Composition rows are checked through ComposicioRepository as well as through the rendered
 * pages.
 */
package com.garvenex.textiller.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.greaterThan;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.garvenex.textiller.model.Composicio;
import com.garvenex.textiller.model.Escandall;
import com.garvenex.textiller.model.Material;
import com.garvenex.textiller.model.Proveidor;
import com.garvenex.textiller.model.Teixit;
import com.garvenex.textiller.model.enums.RolsUsuari;
import com.garvenex.textiller.repository.ComposicioRepository;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

class TeixitControllerTest extends WebTest {

	@Autowired
	ComposicioRepository composicioRepository;

	/**
	 * Loads every composition row and keeps those whose fabric id matches; the result is empty
	 * once the fabric's rows are gone.
	 */
	private List<Composicio> composicio(Teixit teixit) {
		return composicioRepository.findAll().stream()
				.filter(c -> c.getTeixit().getId().equals(teixit.getId())).collect(Collectors.toList());
	}

	/**
	 * Posts one composition row, with percentatge sent as typed, such as "95".
	 */
	private ResultActions afegirComposicio(MockHttpSession session, Teixit teixit, Material material,
			String percentatge) throws Exception {
		return submit(session, "/teixits/guardarComposicio", "idTeixit", teixit.getId().toString(),
				"material", material.getId().toString(), "percentatge", percentatge);
	}

	@Test
	void listPagesSupplierListSearchAndDetail() throws Exception {
		MockHttpSession admin = admin();
		Proveidor altre = proveidor();
		// Eleven fabrics of another supplier plus one more give a second page, and the second
		// supplier owns exactly one.
		for (int i = 0; i < 11; i++) {
			teixit(altre, "4.00");
		}
		Proveidor proveidor = proveidor();
		Teixit teixit = teixit(proveidor, "12.35");
		// Setting a weight lets the detail page be checked for the 120.50 g/m² format.
		teixit.setGramatge(new BigDecimal("120.50"));
		teixitService.save(teixit);

		open(admin, "/teixits/llista").andExpect(view().name("teixits"))
				.andExpect(model().attribute("totalPages", greaterThan(1)));
		open(admin, "/teixits/pag/2").andExpect(model().attribute("currentPage", 2));
		open(admin, "/teixits/llista?idProveidor=" + proveidor.getId())
				.andExpect(model().attribute("teixitsList", hasSize(1)))
				.andExpect(content().string(containsString("<h2>" + proveidor.getNom() + "</h2>")));
		// Search also matches the generated reference.
		open(admin, "/teixits/cercar?keyword=" + teixit.getReferencia())
				.andExpect(model().attribute("teixitsList", hasSize(1)));
		// The detail shows the weight with its unit, the weave label Sarja and the supplier's
		// name.
		open(admin, "/teixits/consultar?id=" + teixit.getId())
				.andExpect(content().string(containsString("120.50 g/m<sup>2</sup>")))
				.andExpect(content().string(containsString("Sarja")))
				.andExpect(content().string(containsString(proveidor.getNom())));
	}

	@Test
	void addGetsAReferenceEditAndRefuseADuplicateName() throws Exception {
		MockHttpSession admin = admin();
		Proveidor proveidor = proveidor();
		String nom = unique("Popelín");
		// The weight may be left empty, and the weave is sent as the constant name TAFETA.
		submit(admin, "/teixits/guardar", "id", "", "nom_anterior", "", "nom", nom, "descripcio", "",
				"estoc", "100", "gramatge", "", "ample", "1.50", "lligat", "TAFETA", "ubicacio", "A1",
				"cost", "12.35", "proveidor", proveidor.getId().toString());
		Teixit teixit = teixitService.findByNom(nom);
		// The reference is T plus the id zero-padded to five digits: id 7 gives T00007.
		assertThat(teixit.getReferencia()).isEqualTo(String.format("T%05d", teixit.getId()));

		// The edit form preselects the stored weave.
		open(admin, "/teixits/formulari?id=" + teixit.getId())
				.andExpect(content().string(containsString("value=\"TAFETA\" selected")));
		// Switching the weave to SETI must save and redirect to the detail page.
		submit(admin, "/teixits/guardar", "id", teixit.getId().toString(), "nom_anterior", nom, "nom", nom,
				"descripcio", "", "estoc", "80", "gramatge", "", "ample", "1.50", "lligat", "SETI",
				"ubicacio", "A1", "cost", "12.35", "proveidor", proveidor.getId().toString())
				.andExpect(redirectedUrl("/teixits/consultar?id=" + teixit.getId()));
		// The detail shows the label Setí rather than the constant name SETI, and the reference is
		// unchanged.
		open(admin, "/teixits/consultar?id=" + teixit.getId()).andExpect(content().string(containsString("Setí")))
				.andExpect(content().string(containsString(teixit.getReferencia())));

		// A new fabric with a taken name re-renders the form with the error.
		submit(admin, "/teixits/guardar", "id", "", "nom_anterior", "", "nom", nom, "descripcio", "",
				"estoc", "1", "gramatge", "", "ample", "1", "lligat", "PUNT", "ubicacio", "", "cost", "1",
				"proveidor", proveidor.getId().toString()).andExpect(view().name("teixitForm"))
				.andExpect(content().string(containsString("Aquest nom ja existeix")));
	}

	@Test
	void deletionRefusesAFabricInAnEscandallAndTakesTheCompositionAlong() throws Exception {
		MockHttpSession admin = admin();
		Proveidor proveidor = proveidor();
		Teixit usat = teixit(proveidor, "5.00");
		Escandall escandall = escandall(usuariService.findByNom("admin"));
		// Using the fabric in an escandall blocks its deletion below.
		submit(admin, "/escandalls/guardarTeixit", "idEscandall", escandall.getId().toString(),
				"teixit", usat.getId().toString(), "total", "100");
		submit(admin, "/teixits/eliminar?id=" + usat.getId())
				.andExpect(content().string(containsString("escandalls associats")));
		assertThat(teixitService.existsNom(usat.getNom())).isTrue();

		Teixit lliure = teixit(proveidor, "5.00");
		// The free fabric gets one composition row, so the deletion can be checked for taking it
		// along.
		afegirComposicio(admin, lliure, material(), "100");
		assertThat(composicio(lliure)).hasSize(1);
		submit(admin, "/teixits/eliminar?id=" + lliure.getId())
				.andExpect(content().string(containsString("S'ha eliminat el teixit")));
		assertThat(teixitService.existsNom(lliure.getNom())).isFalse();
		// After deletion no composition row points at the fabric any more.
		assertThat(composicio(lliure)).isEmpty();
	}

	@Test
	void compositionAddsMaterialsOnceEachAndRemovesOne() throws Exception {
		MockHttpSession admin = admin();
		Teixit teixit = teixit(proveidor(), "8.00");
		Material coto = material();
		Material elastan = material();
		// The composition form lists the available materials by name.
		open(admin, "/teixits/afegirComposicio?idTeixit=" + teixit.getId())
				.andExpect(content().string(containsString(coto.getNom())));
		afegirComposicio(admin, teixit, coto, "95").andExpect(redirectedUrl("/teixits/consultar?id=" + teixit.getId()));
		afegirComposicio(admin, teixit, elastan, "5");
		// The same material a second time is refused even with another percentage, and the form is
		// shown again.
		afegirComposicio(admin, teixit, coto, "10").andExpect(view().name("teixitComposicioForm"))
				.andExpect(content().string(containsString("Aquest material ja està inclòs")));
		open(admin, "/teixits/consultar?id=" + teixit.getId())
				.andExpect(content().string(containsString(coto.getNom())))
				.andExpect(content().string(containsString("95 %")))
				.andExpect(content().string(containsString("5 %")));

		// The row for elastan is picked by material id, so its own id can be sent to the removal
		// URL.
		Composicio treta = composicio(teixit).stream()
				.filter(c -> c.getMaterial().getId().equals(elastan.getId())).findFirst().get();
		submit(admin, "/teixits/eliminarComposicio?id=" + treta.getId() + "&idTeixit=" + teixit.getId())
				.andExpect(redirectedUrl("/teixits/consultar?id=" + teixit.getId()));
		open(admin, "/teixits/consultar?id=" + teixit.getId())
				.andExpect(content().string(not(containsString(elastan.getNom()))));
		// Only the coto row remains.
		assertThat(composicio(teixit)).hasSize(1);
	}

	@Test
	void talladorListsOpensAndEditsFabricsAndConfeccionistaListsSupplies() throws Exception {
		// Fixtures are made without a session; the roles are checked afterwards with separate
		// sessions.
		Proveidor proveidor = proveidor();
		Teixit teixit = teixit(proveidor, "6.00");
		fornitura(proveidor, "0.50");

		MockHttpSession tallador = session(RolsUsuari.ROLE_TALLADOR);
		open(tallador, "/teixits/llista").andExpect(status().isOk());
		open(tallador, "/teixits/consultar?id=" + teixit.getId()).andExpect(status().isOk());
		open(tallador, "/teixits/formulari?id=" + teixit.getId()).andExpect(status().isOk());
		// A tallador may save a fabric, here changing the stock to 7.
		submit(tallador, "/teixits/guardar", "id", teixit.getId().toString(), "nom_anterior", teixit.getNom(),
				"nom", teixit.getNom(), "descripcio", "", "estoc", "7", "gramatge", "", "ample", "1.50",
				"lligat", "SARJA", "ubicacio", "", "cost", "6.00", "proveidor", proveidor.getId().toString())
				.andExpect(redirectedUrl("/teixits/consultar?id=" + teixit.getId()));
		// Stock is compared by value, so 7 also matches 7.00 or any other scale.
		assertThat(teixitService.findById(teixit.getId()).getEstoc()).isEqualByComparingTo("7");

		MockHttpSession confeccionista = session(RolsUsuari.ROLE_CONFECCIONISTA);
		// A confeccionista may list supplies, even though the supply form is refused to it.
		open(confeccionista, "/fornitures/llista").andExpect(status().isOk())
				.andExpect(view().name("fornitures"));
	}
}
