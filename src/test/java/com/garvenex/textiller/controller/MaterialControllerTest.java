/*
 * Covers the material pages: paging, search by name or by code, and add and edit, both of which
 * return to the list. It also refuses a rename onto a taken name and blocks deletion while a
 * fabric composition uses the material. Fixtures come from WebTest helpers, and the composition is
 * posted through the fabric controller.
 */
package com.garvenex.textiller.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.greaterThan;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.garvenex.textiller.model.Material;
import com.garvenex.textiller.model.Teixit;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class MaterialControllerTest extends WebTest {

	@Test
	void listPagesAndSearchByNameOrCode() throws Exception {
		MockHttpSession admin = admin();
		// Eleven materials plus the one below are enough for a second page.
		for (int i = 0; i < 11; i++) {
			material();
		}
		Material llana = material();
		// Giving only this material the code WO lets a code search pick it out.
		llana.setCodi("WO");
		materialService.save(llana);

		open(admin, "/materials/llista").andExpect(view().name("materials"))
				.andExpect(model().attribute("totalPages", greaterThan(1)));
		// Page two must link back to page one.
		open(admin, "/materials/pag/2").andExpect(model().attribute("currentPage", 2))
				.andExpect(content().string(containsString("/materials/pag/1")));
		// Searching by code shows the matching material and no row coded CO.
		open(admin, "/materials/cercar?keyword=WO").andExpect(content().string(containsString(llana.getNom())))
				.andExpect(content().string(not(containsString(">CO<"))));
		open(admin, "/materials/cercar?keyword=" + llana.getNom())
				.andExpect(content().string(containsString(">WO<")));
	}

	@Test
	void addEditAndRefuseADuplicateName() throws Exception {
		MockHttpSession admin = admin();
		String nom = unique("Cotó");
		// Saving a material returns to the list, not to a detail page as fabrics and supplies do.
		submit(admin, "/materials/guardar", "id", "", "nom_anterior", "", "nom", nom, "codi", "CO")
				.andExpect(redirectedUrl("/materials/llista"));
		Material material = materialService.findByNom(nom);

		submit(admin, "/materials/guardar", "id", material.getId().toString(), "nom_anterior", nom,
				"nom", nom, "codi", "CV").andExpect(redirectedUrl("/materials/llista"));
		assertThat(materialService.findById(material.getId()).getCodi()).isEqualTo("CV");

		Material altre = material();
		// Renaming another material onto a taken name re-renders the form in edit mode, and the
		// stored name is left unchanged.
		submit(admin, "/materials/guardar", "id", altre.getId().toString(), "nom_anterior", altre.getNom(),
				"nom", nom, "codi", "CO").andExpect(view().name("materialForm"))
				.andExpect(content().string(containsString("Aquest nom ja existeix")))
				.andExpect(content().string(containsString("Modificar material")));
		assertThat(materialService.findById(altre.getId()).getNom()).isEqualTo(altre.getNom());
	}

	@Test
	void deletionRefusesAMaterialInAComposition() throws Exception {
		MockHttpSession admin = admin();
		Material usat = material();
		Teixit teixit = teixit(proveidor(), "5.00");
		// A 100 percent composition row ties the material to the fabric, so its deletion must be
		// refused.
		submit(admin, "/teixits/guardarComposicio", "idTeixit", teixit.getId().toString(),
				"material", usat.getId().toString(), "percentatge", "100");

		submit(admin, "/materials/eliminar?id=" + usat.getId())
				.andExpect(content().string(containsString("composicions associades")));
		assertThat(materialService.existsNom(usat.getNom())).isTrue();

		Material lliure = material();
		submit(admin, "/materials/eliminar?id=" + lliure.getId())
				.andExpect(content().string(containsString("S'ha eliminat el material")));
		assertThat(materialService.existsNom(lliure.getNom())).isFalse();
	}
}
