package com.garvenex.textiller.repository;

import com.garvenex.textiller.model.EscandallProces;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interfície per gestionar emmagatzema els processos que formen part de cada escandall a la base de dades
 * 
 */
public interface EscandallProcesRepository extends JpaRepository<EscandallProces, Long> {
}
