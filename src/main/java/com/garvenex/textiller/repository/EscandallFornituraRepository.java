package com.garvenex.textiller.repository;

import com.garvenex.textiller.model.EscandallFornitura;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interfície per gestionar emmagatzema les fornitures que formen part de cada escandall a la base de dades
 * 
 */
public interface EscandallFornituraRepository extends JpaRepository<EscandallFornitura, Long> {
}
