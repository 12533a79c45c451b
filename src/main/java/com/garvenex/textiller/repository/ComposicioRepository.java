package com.garvenex.textiller.repository;

import com.garvenex.textiller.model.Composicio;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interfície per gestionar emmagatzema les composicions de cada escandall a la base de dades
 * 
 */
public interface ComposicioRepository extends JpaRepository<Composicio, Long> {
}
