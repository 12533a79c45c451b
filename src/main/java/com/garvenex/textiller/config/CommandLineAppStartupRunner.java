/*
 * Makes sure an active administrator account named admin exists once the application has started,
 * creating it through UsuariRepository only when the name lookup finds nothing.
 */
package com.garvenex.textiller.config;

import com.garvenex.textiller.model.Usuari;
import com.garvenex.textiller.model.enums.EstatsUsuari;
import com.garvenex.textiller.model.enums.RolsUsuari;
import com.garvenex.textiller.repository.UsuariRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
//implement the CommandLineRunner interface to run specific code once the application has started
public class CommandLineAppStartupRunner implements CommandLineRunner {

	@Autowired
	UsuariRepository usuariRepository;

	@Override
	public void run(String... args) throws Exception {
		Usuari admin = usuariRepository.findByNom("admin");
		// An existing admin, even a disabled one, is left untouched, so restarts neither duplicate
		// the account nor reset its password or role.
		if (admin == null) {
			admin = new Usuari();
			admin.setEstat(EstatsUsuari.ACTIU);
			admin.setNom("admin");
			// The value is stored exactly as given; logins check it through the BCrypt encoder set
			// up in SecurityConfig, so it must already be in that encoded form.
			admin.setPassword("$2a$10$Bs4bT2/RwtTbR/bw/pjYCOCph6P1hLJ9ujhmVYa7Dc5B8RMmB9plC");
			admin.setRol(RolsUsuari.ROLE_ADMINISTRADOR);
			usuariRepository.save(admin);
		}
	}

}
