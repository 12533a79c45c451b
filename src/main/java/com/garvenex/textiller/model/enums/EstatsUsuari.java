package com.garvenex.textiller.model.enums;

/**
 * Enumerdor dels estats possibles dels usuaris
 * 
 */
public enum EstatsUsuari {
	ACTIU("Actiu"),
	INACTIU("Inactiu");
	/**
	 * Display label for each state; getName returns it, while name() still gives the constant.
	 */
	private final String name;

	EstatsUsuari(String nom) {
		this.name = nom;
	}

	public String getName() {
		return this.name;
	}
}
