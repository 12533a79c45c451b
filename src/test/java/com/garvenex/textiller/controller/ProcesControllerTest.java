/*
 * Covers the process pages: paging and search, adding and editing a process cost, refusing a
 * repeated name, and blocking deletion while an escandall line uses the process. Each save returns
 * to the list, and a refused save re-renders the add form.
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
import com.garvenex.textiller.model.Proces;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class ProcesControllerTest extends WebTest {

	@Test
	void listPagesAndSearch() throws Exception {
		MockHttpSession admin = admin();
		// Eleven processes plus one more give a second page.
		for (int i = 0; i < 11; i++) {
			proces("0.10");
		}
		Proces cosit = proces("0.40");

		open(admin, "/processos/llista").andExpect(view().name("processos"))
				.andExpect(model().attribute("totalPages", greaterThan(1)));
		open(admin, "/processos/pag/2").andExpect(model().attribute("currentPage", 2))
				.andExpect(content().string(containsString("/processos/pag/1")));
		// Name search finds the one process and shows its cost.
		open(admin, "/processos/cercar?keyword=" + cosit.getNom())
				.andExpect(model().attribute("processosList", hasSize(1)))
				.andExpect(content().string(containsString("0.40")));
	}

	@Test
	void addEditAndRefuseADuplicateName() throws Exception {
		MockHttpSession admin = admin();
		String nom = unique("Planxa");
		submit(admin, "/processos/guardar", "id", "", "nom_anterior", "", "nom", nom, "cost", "0.25")
				.andExpect(redirectedUrl("/processos/llista"));
		Proces proces = procesService.findByNom(nom);
		// isEqualByComparingTo ignores scale, so 0.25 matches whatever scale the stored cost has.
		assertThat(proces.getCost()).isEqualByComparingTo("0.25");

		// Saving under the same name with nom_anterior unchanged edits in place and returns to the
		// list.
		submit(admin, "/processos/guardar", "id", proces.getId().toString(), "nom_anterior", nom, "nom", nom,
				"cost", "0.30").andExpect(redirectedUrl("/processos/llista"));
		assertThat(procesService.findById(proces.getId()).getCost()).isEqualByComparingTo(new BigDecimal("0.30"));

		// A new process with a taken name re-renders the add form with the error.
		submit(admin, "/processos/guardar", "id", "", "nom_anterior", "", "nom", nom, "cost", "1")
				.andExpect(view().name("procesForm"))
				.andExpect(content().string(containsString("Aquest nom ja existeix")))
				.andExpect(content().string(containsString("Afegir procés")));
	}

	@Test
	void deletionRefusesAProcessInAnEscandall() throws Exception {
		MockHttpSession admin = admin();
		Proces usat = proces("0.50");
		Escandall escandall = escandall(usuariService.findByNom("admin"));
		// Zero hours and ten minutes is enough to link the process to the escandall.
		submit(admin, "/escandalls/guardarProces", "idEscandall", escandall.getId().toString(),
				"proces", usat.getId().toString(), "hores", "0", "total", "10");

		// Deletion is refused with a message about the linked escandalls, and the process stays.
		submit(admin, "/processos/eliminar?id=" + usat.getId())
				.andExpect(content().string(containsString("escandalls associats")));
		assertThat(procesService.existsNom(usat.getNom())).isTrue();

		Proces lliure = proces("0.50");
		submit(admin, "/processos/eliminar?id=" + lliure.getId())
				.andExpect(content().string(containsString("S'ha eliminat el procés")));
		assertThat(procesService.existsNom(lliure.getNom())).isFalse();
	}
}
