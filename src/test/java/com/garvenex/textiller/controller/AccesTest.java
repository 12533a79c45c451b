/*
 * Drives login, logout and role checks through MockMvc, using the sessions, users and request
 * helpers inherited from WebTest. Each test starts from a role session or an empty one, opens or
 * submits URLs, and checks redirects, status codes and page text. The first test instead reads the
 * user table directly to confirm the account that exists at startup.
 */
package com.garvenex.textiller.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.garvenex.textiller.model.Usuari;
import com.garvenex.textiller.model.enums.EstatsUsuari;
import com.garvenex.textiller.model.enums.RolsUsuari;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class AccesTest extends WebTest {

	@Test
	void startCreatesTheActiveAdministratorAdmin() {
		// Relies on the application creating the admin account at startup, since no test here
		// creates it.
		Usuari admin = usuariService.findByNom("admin");
		assertThat(admin.getRol()).isEqualTo(RolsUsuari.ROLE_ADMINISTRADOR);
		assertThat(admin.getEstat()).isEqualTo(EstatsUsuari.ACTIU);
	}

	@Test
	void loginOpensTheMenuAndLogoutReturnsToTheLoginPage() throws Exception {
		// The menu must link to the pages a confeccionista can reach: its own escandall list and
		// the fabric list.
		MockHttpSession session = session(RolsUsuari.ROLE_CONFECCIONISTA);
		open(session, "/inici").andExpect(content().string(containsString("/escandalls/llistaUsuari")))
				.andExpect(content().string(containsString("/teixits/llista")));
		submit(session, "/logout").andExpect(redirectedUrl("/index?logout"));
		mvc.perform(get("/index?logout")).andExpect(content().string(containsString("Has sortit")));
	}

	@Test
	void loginFromASavedPageLandsOnTheMenuSoOwnEscandallsWork() throws Exception {
		Usuari usuari = usuari(RolsUsuari.ROLE_CONFECCIONISTA, EstatsUsuari.ACTIU);
		MockHttpSession session = new MockHttpSession();
		// A fresh session is anonymous, so the protected page sends it to the login form and this
		// request becomes the saved one.
		open(session, "/escandalls/llistaUsuari").andExpect(redirectedUrlPattern("**/index"));
		// Even with a saved request, a good login must land on /inici rather than replaying the
		// saved page.
		submit(session, "/acces", "nom", usuari.getNom(), "password", PASSWORD).andExpect(redirectedUrl("/inici"));
		open(session, "/inici").andExpect(status().isOk());
		open(session, "/escandalls/llistaUsuari").andExpect(content().string(containsString("Usuari: " + usuari.getNom())));
		String nom = unique("Camisa");
		// An empty id saves a new escandall, and the owner is taken from the logged-in user, not
		// from the form.
		submit(session, "/escandalls/guardar", "id", "", "nom_anterior", "", "nom", nom, "descripcio", "");
		assertThat(escandallService.findByNom(nom).getUsuari().getNom()).isEqualTo(usuari.getNom());
	}

	@Test
	void wrongPasswordAndInactiveUserAreRefused() throws Exception {
		Usuari actiu = usuari(RolsUsuari.ROLE_MAGATZEM, EstatsUsuari.ACTIU);
		login(actiu.getNom(), "wrong").andExpect(redirectedUrl("/index?error=true"));
		mvc.perform(get("/index?error=true")).andExpect(content().string(containsString("incorrectes")));

		// The password is correct here, so the refusal comes from the inactive state alone, even
		// for an administrator.
		Usuari inactiu = usuari(RolsUsuari.ROLE_ADMINISTRADOR, EstatsUsuari.INACTIU);
		login(inactiu.getNom(), PASSWORD).andExpect(redirectedUrl("/index?error=true"));
	}

	@Test
	void rolesAreRefusedWhatSecurityConfigForbids() throws Exception {
		// With no session at all, even the menu redirects to the login page.
		mvc.perform(get("/inici")).andExpect(redirectedUrlPattern("**/index"));

		// A tallador is refused the user list, fabric deletion and the full escandall list, though
		// another test shows it may list and edit fabrics.
		MockHttpSession tallador = session(RolsUsuari.ROLE_TALLADOR);
		open(tallador, "/usuaris/llista").andExpect(status().isForbidden());
		submit(tallador, "/teixits/eliminar?id=1").andExpect(status().isForbidden());
		open(tallador, "/escandalls/llista").andExpect(status().isForbidden());

		// A confeccionista is refused the supplier list and the supply form, while another test
		// shows it may still list supplies.
		MockHttpSession confeccionista = session(RolsUsuari.ROLE_CONFECCIONISTA);
		open(confeccionista, "/proveidors/llista").andExpect(status().isForbidden());
		open(confeccionista, "/fornitures/formulari?id=0").andExpect(status().isForbidden());
	}
}
