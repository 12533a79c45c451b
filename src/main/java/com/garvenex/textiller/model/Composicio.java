/*
 * Maps the composicio table, where each row ties one Material to one Teixit with a whole-number
 * percentage. The unique constraint on id_material and id_teixit allows a material only once per
 * fabric, and Teixit reaches these rows through its materialsComposicio list.
 */
package com.garvenex.textiller.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Classe Composicio
 *
 * Permet crear l'estructura de la taula "composicio" a la base de dades.
 */
@Entity
@Table(
    name = "composicio",
    uniqueConstraints = @UniqueConstraint(
        columnNames = {
            "id_material",
            "id_teixit"
        }
    )
)
public class Composicio {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    // Primitive int, so an unset value persists as 0; no bounds are enforced on this field.
    private int percentatge;

    @ManyToOne(optional = false)
    @JoinColumn(name = "id_material")
    private Material material;

    // Unlike material, the association itself is optional, but the join column is declared NOT
    // NULL, so the schema still requires a fabric.
    @ManyToOne
    @JoinColumn(name = "id_teixit", nullable = false)
    private Teixit teixit;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public int getPercentatge() {
        return percentatge;
    }
    public void setPercentatge(int percentatge) {
        this.percentatge = percentatge;
    }

    public Material getMaterial() {
        return material;
    }
    public void setMaterial(Material material) {
        this.material = material;
    }

    public Teixit getTeixit() {
        return teixit;
    }
    public void setTeixit(Teixit teixit) {
        this.teixit = teixit;
    }

}
