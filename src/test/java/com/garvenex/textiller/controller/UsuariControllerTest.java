/*
 * Drives the user administration pages as an administrator through MockMvc: listing with
 * pagination, keyword search, creating and editing a user through the save form, refusing a taken
 * name, and the deletion rules. Each test first gets a fresh logged-in administrator session from
 * WebTest and builds its own users with generated names, so the tests can share one database.
 * Results are checked through the rendered HTML, model attributes and redirects, and then through
 * usuariService to confirm what was stored.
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

import com.garvenex.textiller.model.Usuari;
import com.garvenex.textiller.model.enums.EstatsUsuari;
import com.garvenex.textiller.model.enums.RolsUsuari;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class UsuariControllerTest extends WebTest {

	@Test
	void listPagesAndSearchByNameRoleOrState() throws Exception {
		MockHttpSession admin = admin();
		// Ten extra users, on top of whatever the shared database already holds, are meant to push
		// the list past one page so that the link to page 2 is rendered.
		for (int i = 0; i < 10; i++) {
			usuari(RolsUsuari.ROLE_MAGATZEM, EstatsUsuari.ACTIU);
		}
		Usuari inactiu = usuari(RolsUsuari.ROLE_TALLADOR, EstatsUsuari.INACTIU);

		open(admin, "/usuaris/llista").andExpect(view().name("usuaris"))
				.andExpect(model().attribute("totalPages", greaterThan(1)))
				.andExpect(content().string(containsString("/usuaris/pag/2")));
		open(admin, "/usuaris/pag/2").andExpect(model().attribute("currentPage", 2))
				.andExpect(content().string(containsString("/usuaris/pag/1")));

		// The generated name matches only the inactive user, so its role label appears and the row
		// for the user named admin must not.
		open(admin, "/usuaris/cercar?keyword=" + inactiu.getNom())
				.andExpect(content().string(containsString("Tallador")))
				.andExpect(content().string(not(containsString(">admin<"))));
		// The keyword matches on the state value, so the inactive user is listed and admin is not.
		open(admin, "/usuaris/cercar?keyword=INACTIU")
				.andExpect(content().string(containsString(inactiu.getNom())))
				.andExpect(content().string(not(containsString(">admin<"))));
		// A role keyword lists admin but excludes the inactive user, whose role is ROLE_TALLADOR.
		open(admin, "/usuaris/cercar?keyword=ROLE_ADMIN")
				.andExpect(content().string(containsString(">admin<")))
				.andExpect(content().string(not(containsString(inactiu.getNom()))));
	}

	@Test
	void addAUserWhoCanLogInEditItAndRefuseATakenName() throws Exception {
		MockHttpSession admin = admin();
		String nom = unique("nou");
		// Empty id and nom_anterior make the save create a new user; success redirects back to the
		// list.
		submit(admin, "/usuaris/guardar", "id", "", "nom_anterior", "", "nom", nom, "password", "pw1",
				"rol", "ROLE_TALLADOR", "estat", "ACTIU").andExpect(redirectedUrl("/usuaris/llista"));
		// Logging in with the posted password shows the saved user can actually authenticate.
		login(nom, "pw1").andExpect(redirectedUrl("/inici"));

		Long id = usuariService.findByNom(nom).getId();
		// The edit form must carry the current name in nom_anterior, which the next save posts
		// back next to the new name.
		open(admin, "/usuaris/formulari?id=" + id).andExpect(content().string(containsString("Modificar usuari")))
				.andExpect(content().string(containsString("name=\"nom_anterior\" value=\"" + nom + "\"")));
		String nouNom = unique("canviat");
		submit(admin, "/usuaris/guardar", "id", id.toString(), "nom_anterior", nom, "nom", nouNom,
				"password", "pw2", "rol", "ROLE_MAGATZEM", "estat", "ACTIU")
				.andExpect(redirectedUrl("/usuaris/llista"));
		Usuari canviat = usuariService.findById(id);
		assertThat(canviat.getNom()).isEqualTo(nouNom);
		assertThat(canviat.getRol()).isEqualTo(RolsUsuari.ROLE_MAGATZEM);

		// The name admin is already taken by the seeded user, so the form is shown again with a
		// field error on nom instead of redirecting.
		submit(admin, "/usuaris/guardar", "id", "", "nom_anterior", "", "nom", "admin", "password", "pw",
				"rol", "ROLE_TALLADOR", "estat", "ACTIU").andExpect(view().name("usuariForm"))
				.andExpect(model().attributeHasFieldErrors("usuari", "nom"))
				.andExpect(content().string(containsString("Aquest nom ja existeix")));
	}

	@Test
	void deletionRefusesAdminAndAUserWithEscandalls() throws Exception {
		MockHttpSession admin = admin();
		Long adminId = usuariService.findByNom("admin").getId();
		// The seeded admin found by name is refused, not the administrator created by admin().
		submit(admin, "/usuaris/eliminar?id=" + adminId)
				.andExpect(content().string(containsString("No es pot eliminar l'usuari admin")));

		Usuari ambEscandall = usuari(RolsUsuari.ROLE_CONFECCIONISTA, EstatsUsuari.ACTIU);
		// Linking an escandall to the user is what makes its deletion refused.
		escandall(ambEscandall);
		submit(admin, "/usuaris/eliminar?id=" + ambEscandall.getId())
				.andExpect(content().string(containsString("escandalls associats.<br>")));

		Usuari lliure = usuari(RolsUsuari.ROLE_TALLADOR, EstatsUsuari.ACTIU);
		submit(admin, "/usuaris/eliminar?id=" + lliure.getId())
				.andExpect(content().string(containsString("eliminat l'usuari")));
		// The stored state confirms that only the user without escandalls was removed.
		assertThat(usuariService.findByNom("admin")).isNotNull();
		assertThat(usuariService.existsNom(ambEscandall.getNom())).isTrue();
		assertThat(usuariService.existsNom(lliure.getNom())).isFalse();
	}
}
