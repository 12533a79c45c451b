/*
 * Maps a material row with a required name of at most 32 characters that must be unique, and an
 * optional code of at most 8 characters. Both setters trim their input before storing it. The
 * compositions that use the material are read from the Composicio side of the relation.
 */
package com.garvenex.textiller.model;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Size;

/**
 * Classe Material
 *
 * Permet crear l'estructura de la taula "materials" a la base de dades.
 */
@Entity
@Table(name = "materials")
public class Material {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @NotEmpty(message = "El camp nom no pot estar buit")
    @Size(max = 32, message = "El camp nom no pot tenir més de 32 caràcters")
    @Column(length = 32, nullable = false, unique = true)
    private String nom;

    @Size(max = 8, message = "El camp codi no pot tenir més de 8 caràcters")
    @Column(length = 8)
    private String codi;

    /**
     * This is the inverse side: the link is stored in Composicio's material field, so changing
     * this list by itself persists nothing.
     */
    @OneToMany(mappedBy = "material")
    private List<Composicio> composicions;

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
     * Trims surrounding spaces, so " Cotó " and "Cotó" store the same value and collide on the
     * unique column. A null argument throws NullPointerException.
     */
    public void setNom(String nom) {
        this.nom = nom.trim();
    }

    public String getCodi() {
        return codi;
    }
    /**
     * Trims the same way as setNom. An empty string stays empty rather than becoming null.
     */
    public void setCodi(String codi) {
        this.codi = codi.trim();
    }

    public List<Composicio> getComposicions() {
        return composicions;
    }
    public void setComposicions(List<Composicio> composicions) {
        this.composicions = composicions;
    }

}
