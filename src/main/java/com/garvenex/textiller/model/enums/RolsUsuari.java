/*
 * Fixed set of user roles; constant names keep a ROLE_ prefix, while getName returns the label
 * without it.
 */
package com.garvenex.textiller.model.enums;

/**
 * Enumerdor dels rols possibles dels usuaris
 * 
 */
public enum RolsUsuari {
	ROLE_ADMINISTRADOR("Administrador"), 
	ROLE_MAGATZEM("Magatzem"), 
	ROLE_CONFECCIONISTA("Confeccionista"), 
	ROLE_TALLADOR("Tallador");
	private final String name;

	RolsUsuari(String nom) {
		this.name = nom;
	}

	public String getName() {
		return this.name;
	}

}
