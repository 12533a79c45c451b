/*
 * Exercises the escandall pages end to end: paging and search, creation with a generated reference
 * and owner, and edits that keep owner, date and reference. It also covers the fabric, supply and
 * process lines whose costs the detail page sums. Fixtures come from WebTest helpers and are saved
 * directly, while lines and edits go through the controller with submit, so its duplicate checks
 * and redirects are covered. The two repositories serve only to back-date an escandall and to find
 * a stored fabric line by its parent.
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

import com.garvenex.textiller.model.Escandall;
import com.garvenex.textiller.model.EscandallTeixit;
import com.garvenex.textiller.model.Fornitura;
import com.garvenex.textiller.model.Proces;
import com.garvenex.textiller.model.Proveidor;
import com.garvenex.textiller.model.Teixit;
import com.garvenex.textiller.model.Usuari;
import com.garvenex.textiller.model.enums.RolsUsuari;
import com.garvenex.textiller.repository.EscandallRepository;
import com.garvenex.textiller.repository.EscandallTeixitRepository;

import java.math.BigDecimal;
import java.sql.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

class EscandallControllerTest extends WebTest {

	@Autowired
	EscandallRepository escandallRepository;

	@Autowired
	EscandallTeixitRepository escandallTeixitRepository;

	/**
	 * Reads the user that the session helper stored under the "usuari" attribute, so escandalls
	 * can be made owned by the logged-in user.
	 */
	private Usuari usuariDe(MockHttpSession session) {
		return (Usuari) session.getAttribute("usuari");
	}

	/** An escandall with 155 cm of a fabric at 12.35, 3 units at 0.25 and 1 h 30 min at 0.50. */
	private Escandall escandallAmbLinies(MockHttpSession session) throws Exception {
		// Each line is posted through its own form and must redirect back to the escandall detail,
		// which shows the line was accepted.
		Proveidor proveidor = proveidor();
		Teixit teixit = teixit(proveidor, "12.35");
		Fornitura fornitura = fornitura(proveidor, "0.25");
		Proces proces = proces("0.50");
		Escandall escandall = escandall(usuariDe(session));
		String id = escandall.getId().toString();
		String consulta = "/escandalls/consultar?id=" + id;
		// Fabric totals are entered in centimetres: 155 appears on the detail page as 1.55.
		submit(session, "/escandalls/guardarTeixit", "idEscandall", id, "teixit", teixit.getId().toString(),
				"total", "155").andExpect(redirectedUrl(consulta));
		submit(session, "/escandalls/guardarFornitura", "idEscandall", id, "fornitura",
				fornitura.getId().toString(), "total", "3").andExpect(redirectedUrl(consulta));
		// Process time is split into hours and minutes: 1 hour plus 30 gives 90 minutes on the
		// detail page.
		submit(session, "/escandalls/guardarProces", "idEscandall", id, "proces", proces.getId().toString(),
				"hores", "1", "total", "30").andExpect(redirectedUrl(consulta));
		return escandall;
	}

	@Test
	void listPagesOwnListAndSearchByNameReferenceAndUser() throws Exception {
		MockHttpSession session = session(RolsUsuari.ROLE_CONFECCIONISTA);
		Usuari altre = usuariService.findByNom("admin");
		// Eleven escandalls of another user plus one of the session user make twelve in all. That
		// is enough for the full list to need a second page, while the session user's own list
		// holds just one.
		for (int i = 0; i < 11; i++) {
			escandall(altre);
		}
		Escandall meu = escandall(usuariDe(session));

		open(session, "/escandalls/llista").andExpect(view().name("escandalls"))
				.andExpect(model().attribute("totalPages", greaterThan(1)));
		// Page numbers in the URL are one-based: /pag/2 reports currentPage 2.
		open(session, "/escandalls/pag/2").andExpect(model().attribute("currentPage", 2));
		open(session, "/escandalls/llistaUsuari").andExpect(model().attribute("escandallsList", hasSize(1)))
				.andExpect(content().string(containsString("Usuari: " + usuariDe(session).getNom())))
				.andExpect(content().string(containsString(meu.getNom())));
		// The same search endpoint matches on name, on reference and on the owner's name, and each
		// search must find only the one escandall of this user.
		open(session, "/escandalls/cercar?keyword=" + meu.getNom())
				.andExpect(model().attribute("escandallsList", hasSize(1)));
		open(session, "/escandalls/cercar?keyword=" + meu.getReferencia())
				.andExpect(model().attribute("escandallsList", hasSize(1)));
		open(session, "/escandalls/cercar?keyword=" + usuariDe(session).getNom())
				.andExpect(model().attribute("escandallsList", hasSize(1)))
				.andExpect(content().string(containsString("Paraula clau: ")));
	}

	@Test
	void addSetsReferenceOwnerAndDateEditKeepsThemAndDuplicateIsRefused() throws Exception {
		MockHttpSession confeccionista = session(RolsUsuari.ROLE_CONFECCIONISTA);
		String nom = unique("Camisa");
		// id=0 opens the empty add form rather than looking up a record.
		open(confeccionista, "/escandalls/formulari?id=0").andExpect(content().string(containsString("Afegir escandall")));
		submit(confeccionista, "/escandalls/guardar", "id", "", "nom_anterior", "", "nom", nom, "descripcio", "")
				.andExpect(redirectedUrl("/escandalls/consultar?id=" + escandallService.findByNom(nom).getId()));
		Escandall escandall = escandallService.findByNom(nom);
		// The reference is E plus the id zero-padded to seven digits, so id 42 gives E0000042.
		assertThat(escandall.getReferencia()).isEqualTo(String.format("E%07d", escandall.getId()));
		assertThat(escandall.getUsuari().getNom()).isEqualTo(usuariDe(confeccionista).getNom());
		assertThat(escandall.getData()).isNotNull();

		// Back-dating through the repository lets the later edit show whether saving overwrites
		// the creation date.
		escandall.setData(Date.valueOf("2020-01-01"));
		escandallRepository.save(escandall);
		MockHttpSession admin = admin();
		String nouNom = unique("Camisa");
		// An admin edits an escandall owned by someone else: name and description change, but
		// owner, date and reference must stay as stored.
		submit(admin, "/escandalls/guardar", "id", escandall.getId().toString(), "nom_anterior", nom,
				"nom", nouNom, "descripcio", "Màniga llarga");
		Escandall editat = escandallService.findById(escandall.getId());
		assertThat(editat.getNom()).isEqualTo(nouNom);
		assertThat(editat.getUsuari().getNom()).isEqualTo(usuariDe(confeccionista).getNom());
		assertThat(editat.getData()).isEqualTo(Date.valueOf("2020-01-01"));
		assertThat(editat.getReferencia()).isEqualTo(escandall.getReferencia());

		// A new escandall with a taken name re-renders the form with an error instead of
		// redirecting.
		submit(admin, "/escandalls/guardar", "id", "", "nom_anterior", "", "nom", nouNom, "descripcio", "")
				.andExpect(view().name("escandallForm"))
				.andExpect(content().string(containsString("Aquest nom ja existeix")));
	}

	@Test
	void linesAreAddedOnceEachRemovedAndGoWithTheEscandall() throws Exception {
		MockHttpSession session = session(RolsUsuari.ROLE_CONFECCIONISTA);
		Escandall escandall = escandallAmbLinies(session);
		String id = escandall.getId().toString();
		// 155 cm shows as 1.55, three units as 3, and 1 h 30 min as 90.
		open(session, "/escandalls/consultar?id=" + id).andExpect(content().string(containsString("<td>1.55</td>")))
				.andExpect(content().string(containsString("<td>3</td>")))
				.andExpect(content().string(containsString("<td>90</td>")));

		// No finder by escandall is used here, so the line is picked from all stored fabric lines
		// by its parent id.
		EscandallTeixit linia = escandallTeixitRepository.findAll().stream()
				.filter(et -> et.getEscandall().getId().equals(escandall.getId())).findFirst().get();
		// The same fabric a second time is refused on the line form, even with another total.
		submit(session, "/escandalls/guardarTeixit", "idEscandall", id, "teixit",
				linia.getTeixit().getId().toString(), "total", "10")
				.andExpect(view().name("escandallTeixitForm"))
				.andExpect(content().string(containsString("Aquest teixit ja està inclòs")));

		submit(session, "/escandalls/eliminarTeixit?id=" + linia.getId() + "&idEscandall=" + id)
				.andExpect(redirectedUrl("/escandalls/consultar?id=" + id));
		// With the fabric line gone only the supply remains: 3 × 0.25 = 0.75.
		open(session, "/escandalls/consultar?id=" + id)
				.andExpect(content().string(not(containsString("<td>1.55</td>"))))
				.andExpect(model().attribute("costTotalMaterials", new BigDecimal("0.75")));

		// A link or image from another site sends a GET, which must not delete anything.
		open(session, "/escandalls/eliminar?id=" + id).andExpect(status().isMethodNotAllowed());
		// Finding the name still stored proves the refused GET removed nothing; the submit below
		// then deletes the escandall.
		assertThat(escandallService.existsNom(escandall.getNom())).isTrue();
		submit(session, "/escandalls/eliminar?id=" + id)
				.andExpect(content().string(containsString("S'ha eliminat l'escandall")));
		assertThat(escandallService.existsNom(escandall.getNom())).isFalse();
	}

	@Test
	void repeatedSupplyAndProcessAreRefused() throws Exception {
		MockHttpSession session = admin();
		Proveidor proveidor = proveidor();
		Fornitura fornitura = fornitura(proveidor, "1.00");
		Proces proces = proces("1.00");
		String id = escandall(usuariDe(session)).getId().toString();
		submit(session, "/escandalls/guardarFornitura", "idEscandall", id, "fornitura", fornitura.getId().toString(),
				"total", "1");
		// Zero hours and 5 minutes is a valid process line.
		submit(session, "/escandalls/guardarProces", "idEscandall", id, "proces", proces.getId().toString(),
				"hores", "0", "total", "5");
		submit(session, "/escandalls/guardarFornitura", "idEscandall", id, "fornitura", fornitura.getId().toString(),
				"total", "1").andExpect(content().string(containsString("Aquesta fornitura ja està inclosa")));
		// The refused form keeps the values just entered, so hores 2 is echoed back rather than
		// the stored 0.
		submit(session, "/escandalls/guardarProces", "idEscandall", id, "proces", proces.getId().toString(),
				"hores", "2", "total", "5").andExpect(content().string(containsString("Aquest procés ja està inclòs")))
				.andExpect(content().string(containsString("name=\"hores\" value=\"2\"")));
	}

	@Test
	void detailShowsMaterialAndProcessTotalsWithTwoDecimals() throws Exception {
		MockHttpSession session = session(RolsUsuari.ROLE_CONFECCIONISTA);
		// The model holds BigDecimal values at scale two, and the matcher compares with equals,
		// which counts scale. So 45 must be written as 45.00, and 19.8925 appears as 19.89.
		Escandall escandall = escandallAmbLinies(session);
		// 1.55 m x 12.35 + 3 x 0.25 = 19.8925; 90 min x 0.50 = 45
		open(session, "/escandalls/consultar?id=" + escandall.getId())
				.andExpect(model().attribute("costTotalMaterials", new BigDecimal("19.89")))
				.andExpect(model().attribute("costTotalProcessos", new BigDecimal("45.00")))
				.andExpect(content().string(containsString("<td>19.89</td>")))
				.andExpect(content().string(containsString("<td>45.00</td>")));
	}
}
