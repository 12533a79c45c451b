/*
 * Maps the processos table: a named production step with a cost, linked to escandalls through
 * EscandallProces, whose proces field owns the relationship; this list is only its inverse view.
 */
package com.garvenex.textiller.model;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Classe Proces
 *
 * Permet crear l'estructura de la taula "processos" a la base de dades.
 */
@Entity
@Table(name = "processos")
public class Proces {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * No message is given, so a blank name reports the provider's default NotEmpty message.
     */
    @NotEmpty
    @Size(max = 32, message = "El camp nom no pot tenir més de 32 caràcters")
    @Column(length = 32, nullable = false, unique = true)
    private String nom;

    /**
     * Precision 6, scale 2: values up to 9999.99; required by validation though the column allows
     * null.
     */
    @NotNull(message = "Indica el cost per minut")
    @Column(precision = 6, scale = 2)
    private BigDecimal cost;

    @OneToMany(mappedBy = "proces")
    private List<EscandallProces> escandalls;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }
    /**
     * Stores the value as given; surrounding spaces are not trimmed, so a padded name can pass the
     * unique constraint beside its trimmed twin.
     */
    public void setNom(String nom) {
        this.nom = nom;
    }

    public BigDecimal getCost() {
        return cost;
    }
    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public List<EscandallProces> getEscandalls() {
        return escandalls;
    }
    public void setEscandalls(List<EscandallProces> escandalls) {
        this.escandalls = escandalls;
    }

}
