/*
 * Covers the supplier pages: paging and search by location, and a detail page linking to the
 * supplier's fabrics and to a supply form with the supplier preselected. It also adds and edits a
 * supplier with the phone number normalised, refuses a repeated name, and blocks deletion while a
 * fabric points at the supplier.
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

import com.garvenex.textiller.model.Proveidor;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class ProveidorControllerTest extends WebTest {

	@Test
	void listPagesSearchAndDetail() throws Exception {
		MockHttpSession admin = admin();
		// Eleven suppliers plus one more give a second page.
		for (int i = 0; i < 11; i++) {
			proveidor();
		}
		Proveidor proveidor = proveidor();
		// Only this supplier gets the location Igualada, so searching for it finds exactly one.
		proveidor.setLocalitzacio("Igualada");
		proveidorService.save(proveidor);

		open(admin, "/proveidors/llista").andExpect(view().name("proveidors"))
				.andExpect(model().attribute("totalPages", greaterThan(1)));
		open(admin, "/proveidors/pag/2").andExpect(model().attribute("currentPage", 2));
		open(admin, "/proveidors/cercar?keyword=Igualada").andExpect(model().attribute("proveidorsList", hasSize(1)))
				.andExpect(content().string(containsString("Paraula clau: Igualada")));

		long id = proveidor.getId();
		// The second query parameter appears as &amp; because the page is HTML-escaped.
		open(admin, "/proveidors/consultar?id=" + id).andExpect(content().string(containsString("Igualada")))
				.andExpect(content().string(containsString("/teixits/llista?idProveidor=" + id)))
				.andExpect(content().string(containsString("/fornitures/formulari?id=0&amp;idProveidor=" + id)));
	}

	@Test
	void addEditAndRefuseADuplicateName() throws Exception {
		MockHttpSession admin = admin();
		String nom = unique("Filats");
		// The phone number is entered with spaces, as 93 123 45 67.
		submit(admin, "/proveidors/guardar", "id", "", "nom_anterior", "", "nom", nom, "descripcio", "",
				"localitzacio", "Sabadell", "telefon", "93 123 45 67", "email", "filats@example.com")
				.andExpect(redirectedUrl("/proveidors/llista"));
		Proveidor proveidor = proveidorService.findByNom(nom);
		// Spaces are stripped on save, giving 931234567.
		assertThat(proveidor.getTelefon()).isEqualTo("931234567");

		submit(admin, "/proveidors/guardar", "id", proveidor.getId().toString(), "nom_anterior", nom, "nom", nom,
				"descripcio", "Fils", "localitzacio", "Terrassa", "telefon", "931234567", "email", "f@example.com")
				.andExpect(redirectedUrl("/proveidors/llista"));
		assertThat(proveidorService.findById(proveidor.getId()).getLocalitzacio()).isEqualTo("Terrassa");

		// A new supplier with a taken name re-renders the form with the error.
		submit(admin, "/proveidors/guardar", "id", "", "nom_anterior", "", "nom", nom, "descripcio", "",
				"localitzacio", "", "telefon", "1", "email", "x@example.com").andExpect(view().name("proveidorForm"))
				.andExpect(content().string(containsString("Aquest nom ja existeix")));
	}

	@Test
	void deletionRefusesASupplierWithTeixits() throws Exception {
		MockHttpSession admin = admin();
		Proveidor ambTeixits = proveidor();
		// A single fabric of the supplier is enough to block its deletion.
		teixit(ambTeixits, "3.00");
		submit(admin, "/proveidors/eliminar?id=" + ambTeixits.getId())
				.andExpect(content().string(containsString("teixits associats")));
		assertThat(proveidorService.existsNom(ambTeixits.getNom())).isTrue();

		Proveidor lliure = proveidor();
		submit(admin, "/proveidors/eliminar?id=" + lliure.getId())
				.andExpect(content().string(containsString("eliminat el proveïdor")));
		assertThat(proveidorService.existsNom(lliure.getNom())).isFalse();
	}
}
