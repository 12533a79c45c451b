package com.garvenex.textiller.repository;

import com.garvenex.textiller.model.EscandallTeixit;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interfície per gestionar emmagatzema els teixits que formen part de cada escandall a la base de dades
 * 
 */
public interface EscandallTeixitRepository extends JpaRepository<EscandallTeixit, Long> {
}
