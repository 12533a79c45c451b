/*
 * Base for controller tests, holding three kinds of helper: fixtures that save entities through
 * the real services, login helpers that return an authenticated session, and request helpers that
 * reuse that session. A test first obtains a session from session() or admin() and then passes it
 * to open() for GETs or submit() for POSTs. Every fixture name comes from unique(), which draws on
 * one counter shared by all test classes in the JVM, so records left by earlier tests never
 * collide on name. Fixtures that need a parent, such as fornitura, teixit and escandall, take it
 * as an argument, so callers create the supplier or user first.
 */
package com.garvenex.textiller.controller;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.garvenex.textiller.model.Escandall;
import com.garvenex.textiller.model.Fornitura;
import com.garvenex.textiller.model.Material;
import com.garvenex.textiller.model.Proces;
import com.garvenex.textiller.model.Proveidor;
import com.garvenex.textiller.model.Teixit;
import com.garvenex.textiller.model.Usuari;
import com.garvenex.textiller.model.enums.EstatsUsuari;
import com.garvenex.textiller.model.enums.LligatsTeixit;
import com.garvenex.textiller.model.enums.RolsUsuari;
import com.garvenex.textiller.service.EscandallService;
import com.garvenex.textiller.service.FornituraService;
import com.garvenex.textiller.service.MaterialService;
import com.garvenex.textiller.service.ProcesService;
import com.garvenex.textiller.service.ProveidorService;
import com.garvenex.textiller.service.TeixitService;
import com.garvenex.textiller.service.UsuariService;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Runs the whole application against the test database, with the real security chain. Each
 * helper makes data with a name of its own, so the tests share the database without clashing.
 */
@SpringBootTest
@AutoConfigureMockMvc
abstract class WebTest {

	/**
	 * Every fixture user gets this password, which is what lets session() log in as them.
	 */
	static final String PASSWORD = "secret";

	/**
	 * Static so the count keeps rising across test classes and instances; the atomic increment
	 * keeps names distinct even when called concurrently.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();

	@Autowired
	MockMvc mvc;

	@Autowired
	UsuariService usuariService;

	@Autowired
	MaterialService materialService;

	@Autowired
	ProcesService procesService;

	@Autowired
	ProveidorService proveidorService;

	@Autowired
	FornituraService fornituraService;

	@Autowired
	TeixitService teixitService;

	@Autowired
	EscandallService escandallService;

	/**
	 * Appends the next counter value, e.g. the first call unique("usr") gives "usr1" and the next
	 * unique("nou") gives "nou2".
	 */
	static String unique(String prefix) {
		return prefix + SEQ.incrementAndGet();
	}

	Usuari usuari(RolsUsuari rol, EstatsUsuari estat) {
		Usuari u = new Usuari();
		u.setNom(unique("usr"));
		u.setPassword(PASSWORD);
		u.setRol(rol);
		u.setEstat(estat);
		return usuariService.save(u);
	}

	/**
	 * Posts to /acces with the user name sent under the parameter nom.
	 */
	ResultActions login(String nom, String password) throws Exception {
		return mvc.perform(formLogin("/acces").userParameter("nom").user(nom).password(password));
	}

	/** Logs in as a new active user of the role and opens /inici, as a browser does. */
	MockHttpSession session(RolsUsuari rol) throws Exception {
		Usuari u = usuari(rol, EstatsUsuari.ACTIU);
		// getSession(false) returns the session the login created without making a new one; the
		// redirect check fails the test here if the login was rejected.
		MockHttpSession session = (MockHttpSession) login(u.getNom(), PASSWORD)
				.andExpect(redirectedUrl("/inici")).andReturn().getRequest().getSession(false);
		// The status check fails early if the role cannot reach /inici with this session.
		mvc.perform(get("/inici").session(session)).andExpect(status().isOk());
		return session;
	}

	/**
	 * Creates a new administrator on each call, distinct from the seeded user named admin.
	 */
	MockHttpSession admin() throws Exception {
		return session(RolsUsuari.ROLE_ADMINISTRADOR);
	}

	ResultActions open(MockHttpSession session, String url) throws Exception {
		// GET needs no CSRF token, unlike submit().
		return mvc.perform(get(url).session(session));
	}

	/** Posts a form with its CSRF token; params are name, value pairs. */
	ResultActions submit(MockHttpSession session, String url, String... params) throws Exception {
		MockHttpServletRequestBuilder request = post(url).session(session).with(csrf());
		// Reads params in name, value pairs, e.g. "id", "" sets id to an empty value; an odd count
		// throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request);
	}

	Material material() {
		Material m = new Material();
		m.setNom(unique("Material"));
		// Only the name is unique; every material gets the same code.
		m.setCodi("CO");
		return materialService.save(m);
	}

	Proces proces(String cost) {
		Proces p = new Proces();
		p.setNom(unique("Proces"));
		// Cost comes as text so the BigDecimal keeps the exact decimal, e.g. "12.50".
		p.setCost(new BigDecimal(cost));
		return procesService.save(p);
	}

	Proveidor proveidor() {
		Proveidor p = new Proveidor();
		p.setNom(unique("Proveidor"));
		p.setDescripcio("");
		p.setLocalitzacio("Terrassa");
		p.setTelefon("937000000");
		p.setEmail("info@example.com");
		return proveidorService.save(p);
	}

	Fornitura fornitura(Proveidor proveidor, String cost) {
		Fornitura f = new Fornitura();
		f.setNom(unique("Fornitura"));
		f.setDescripcio("");
		f.setUbicacio("");
		// Stock is fixed at 100 and the item is tied to the given supplier.
		f.setEstoc(100);
		f.setCost(new BigDecimal(cost));
		f.setProveidor(proveidor);
		return fornituraService.save(f);
	}

	Teixit teixit(Proveidor proveidor, String cost) {
		Teixit t = new Teixit();
		t.setNom(unique("Teixit"));
		t.setDescripcio("");
		t.setUbicacio("");
		// Stock, width and weave are fixed; only name, cost and supplier vary.
		t.setEstoc(new BigDecimal("50"));
		t.setAmple(new BigDecimal("1.50"));
		t.setLligat(LligatsTeixit.SARJA);
		t.setCost(new BigDecimal(cost));
		t.setProveidor(proveidor);
		return teixitService.save(t);
	}

	Escandall escandall(Usuari usuari) {
		Escandall e = new Escandall();
		e.setNom(unique("Escandall"));
		e.setDescripcio("");
		// Owning an escandall is what blocks the user's deletion in UsuariControllerTest.
		e.setUsuari(usuari);
		return escandallService.save(e);
	}
}
