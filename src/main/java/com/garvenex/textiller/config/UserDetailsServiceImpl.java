/*
 * Supplies Spring Security with login data by looking up an Usuari by name. It turns that user
 * into a UserDetails carrying the stored password hash and authorities, which the encoder and role
 * rules in SecurityConfig then check.
 */
package com.garvenex.textiller.config;

import com.garvenex.textiller.model.Usuari;
import com.garvenex.textiller.repository.UsuariRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

@Service
public class UserDetailsServiceImpl implements UserDetailsService {

	@Autowired
	UsuariRepository usuariRepository;
	
	@Override
	public UserDetails loadUserByUsername(String nom) throws UsernameNotFoundException {
		
		Usuari usuari = usuariRepository.findByNom(nom);
		User.UserBuilder userbuilder = null;
		
		// A disabled user gets the same not-found exception as an unknown name, so the login fails
		// without telling the two cases apart.
		if(usuari != null && usuari.isEnabled()) {
			userbuilder = User
					.withUsername(usuari.getNom());
			userbuilder.password(usuari.getPassword());
			userbuilder.authorities(usuari.getAuthorities());

		} else {
			throw new UsernameNotFoundException("No s'ha trobat l'usuari amb nom: "+nom);
		}
		
		return userbuilder.build();
	}

}
