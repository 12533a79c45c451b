/*
 * Covers the supply pages: paging, listing by supplier, search and detail. It then adds a supply
 * with a generated reference, edits it, refuses a repeated name, and checks that deletion is
 * blocked while an escandall uses the supply. Suppliers and supplies come from WebTest helpers,
 * and the escandall link is posted through the escandall controller, so the block rests on real
 * stored lines.
 */
package com.garvenex.textiller.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.greaterThan;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.garvenex.textiller.model.Escandall;
import com.garvenex.textiller.model.Fornitura;
import com.garvenex.textiller.model.Proveidor;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class FornituraControllerTest extends WebTest {

	@Test
	void listPagesSupplierListSearchAndDetail() throws Exception {
		MockHttpSession admin = admin();
		Proveidor altre = proveidor();
		// Eleven supplies of another supplier plus one more give a second page, while the second
		// supplier owns exactly one.
		for (int i = 0; i < 11; i++) {
			fornitura(altre, "0.10");
		}
		Proveidor proveidor = proveidor();
		Fornitura fornitura = fornitura(proveidor, "0.35");

		open(admin, "/fornitures/llista").andExpect(view().name("fornitures"))
				.andExpect(model().attribute("totalPages", greaterThan(1)));
		open(admin, "/fornitures/pag/2").andExpect(model().attribute("currentPage", 2));
		// Filtering by idProveidor narrows the list to that supplier and puts its name in the
		// heading.
		open(admin, "/fornitures/llista?idProveidor=" + proveidor.getId())
				.andExpect(model().attribute("fornituresList", hasSize(1)))
				.andExpect(content().string(containsString("<h2>" + proveidor.getNom() + "</h2>")));
		// Search also matches the supplier's name, which finds the single supply of this supplier.
		open(admin, "/fornitures/cercar?keyword=" + proveidor.getNom())
				.andExpect(model().attribute("fornituresList", hasSize(1)));
		open(admin, "/fornitures/consultar?id=" + fornitura.getId())
				.andExpect(content().string(containsString(fornitura.getReferencia())))
				.andExpect(content().string(containsString(proveidor.getNom())))
				.andExpect(content().string(containsString("0.35")));
	}

	@Test
	void addGetsAReferenceEditAndRefuseADuplicateName() throws Exception {
		MockHttpSession admin = admin();
		Proveidor proveidor = proveidor();
		// Opening the add form from a supplier preselects it in the supplier dropdown.
		open(admin, "/fornitures/formulari?id=0&idProveidor=" + proveidor.getId())
				.andExpect(content().string(containsString("value=\"" + proveidor.getId() + "\" selected")));

		String nom = unique("Botó");
		submit(admin, "/fornitures/guardar", "id", "", "nom_anterior", "", "nom", nom, "descripcio", "",
				"estoc", "200", "ubicacio", "B1", "cost", "0.20", "proveidor", proveidor.getId().toString());
		Fornitura fornitura = fornituraService.findByNom(nom);
		// The reference is F plus the id zero-padded to five digits: id 7 gives F00007.
		assertThat(fornitura.getReferencia()).isEqualTo(String.format("F%05d", fornitura.getId()));

		// Keeping the name while nom_anterior matches it is not a duplicate. The save changes
		// stock and location and returns to the detail page.
		submit(admin, "/fornitures/guardar", "id", fornitura.getId().toString(), "nom_anterior", nom, "nom", nom,
				"descripcio", "", "estoc", "150", "ubicacio", "B2", "cost", "0.20",
				"proveidor", proveidor.getId().toString())
				.andExpect(redirectedUrl("/fornitures/consultar?id=" + fornitura.getId()));
		assertThat(fornituraService.findById(fornitura.getId()).getEstoc()).isEqualTo(150);

		// A new supply reusing the name re-renders the form with the error.
		submit(admin, "/fornitures/guardar", "id", "", "nom_anterior", "", "nom", nom, "descripcio", "",
				"estoc", "1", "ubicacio", "", "cost", "1", "proveidor", proveidor.getId().toString())
				.andExpect(view().name("fornituraForm"))
				.andExpect(content().string(containsString("Aquest nom ja existeix")));
	}

	@Test
	void deletionRefusesASupplyInAnEscandall() throws Exception {
		MockHttpSession admin = admin();
		Proveidor proveidor = proveidor();
		Fornitura usada = fornitura(proveidor, "1.00");
		Escandall escandall = escandall(usuariService.findByNom("admin"));
		// Two units of the supply in an escandall are what block the deletion below.
		submit(admin, "/escandalls/guardarFornitura", "idEscandall", escandall.getId().toString(),
				"fornitura", usada.getId().toString(), "total", "2");

		// A refused deletion reports the linked escandalls and leaves the supply in place.
		submit(admin, "/fornitures/eliminar?id=" + usada.getId())
				.andExpect(content().string(containsString("escandalls associats")));
		assertThat(fornituraService.existsNom(usada.getNom())).isTrue();

		Fornitura lliure = fornitura(proveidor, "1.00");
		submit(admin, "/fornitures/eliminar?id=" + lliure.getId())
				.andExpect(content().string(containsString("S'ha eliminat la fornitura")));
		assertThat(fornituraService.existsNom(lliure.getNom())).isFalse();
	}
}
