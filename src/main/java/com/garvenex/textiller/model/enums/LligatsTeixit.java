/*
 * Fixed set of fabric weave types, each constant carrying the display label that getName returns.
 */
package com.garvenex.textiller.model.enums;

/**
 * Enumerdor dels lligats possibles dels teixits
 * 
 */
public enum LligatsTeixit {
	PUNT("Punt"), 
	SARJA("Sarja"), 
	SETI("Setí"), 
	TAFETA("Tafetà");
	private final String name;

	LligatsTeixit(String nom) {
		this.name = nom;
	}

	public String getName() {
		return this.name;
	}
}
