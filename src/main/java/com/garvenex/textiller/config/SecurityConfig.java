/*
 * Configures Spring Security for the web app: users are loaded by UserDetailsServiceImpl,
 * passwords are checked with BCrypt, URL access is limited by role, and login and logout go
 * through a form at /index. Static resources, the home page and the login endpoints are open to
 * everyone, and any other request needs an authenticated user.
 */
package com.garvenex.textiller.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

@Configuration
@EnableWebSecurity
public class SecurityConfig extends WebSecurityConfigurerAdapter {
	
	@Autowired
	private UserDetailsServiceImpl userDetailsService;
	
	/**
	 * Published as a bean and also used for authentication below, so every stored password has to
	 * be a BCrypt hash.
	 */
	@Bean
    public BCryptPasswordEncoder encoder(){
        return new BCryptPasswordEncoder();
    }
	
	/**
	 * Ant patterns for static files, opened to anyone so the login page can load its styles and
	 * scripts.
	 */
	String[] resources = new String[]{
			"/css/**",
			"/img/**",
			"/js/**"
			};
	
	@Override
	protected void configure(AuthenticationManagerBuilder auth) throws Exception {
		auth.userDetailsService(userDetailsService).passwordEncoder(encoder());
	}
	
	@Override
	protected void configure(HttpSecurity http) throws Exception {
		http
			.authorizeRequests()
				.antMatchers(resources).permitAll()
				.antMatchers("/", "/index").permitAll()
				.antMatchers("/usuaris/**", "/materials/**", "/processos/**").hasRole("ADMINISTRADOR")
				.antMatchers("/teixits/llista","/teixits/consultar","/teixits/cercar","/teixits/pag/**").hasAnyRole("ADMINISTRADOR","MAGATZEM", "TALLADOR", "CONFECCIONISTA")
				.antMatchers("/teixits/formulari", "/teixits/guardar").hasAnyRole("ADMINISTRADOR","MAGATZEM","TALLADOR")
				.antMatchers("/teixits/**").hasAnyRole("ADMINISTRADOR","MAGATZEM")
				.antMatchers("/proveidors/**").hasAnyRole("ADMINISTRADOR","MAGATZEM")
				.antMatchers("/fornitures/llista","/fornitures/consultar","/fornitures/cercar","/fornitures/pag/**").hasAnyRole("ADMINISTRADOR","MAGATZEM", "CONFECCIONISTA")
				.antMatchers("/fornitures/**").hasAnyRole("ADMINISTRADOR","MAGATZEM")
				.antMatchers("/escandalls/**").hasAnyRole("ADMINISTRADOR","CONFECCIONISTA")
				.anyRequest().authenticated()
				.and()
			.formLogin()
				.loginPage("/index")
				.permitAll()
				.usernameParameter("nom")
				.defaultSuccessUrl("/inici", true)
				.failureUrl("/index?error=true")
				.loginProcessingUrl("/acces")
				.permitAll()
				.and()
			.logout()
				.permitAll()
				.logoutSuccessUrl("/index?logout");
	}
	
}
