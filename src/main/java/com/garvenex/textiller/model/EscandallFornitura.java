/*
 * Maps escandall_fornitura, the link between an Escandall and a Fornitura carrying an integer
 * total. The unique pair of id_escandall and id_fornitura means a supply appears once per
 * escandall, so a larger amount must update total instead of adding a second row.
 */
package com.garvenex.textiller.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Classe EscandallFornitura
 *
 * Permet crear l'estructura de la taula "escandall_fornitura" a la base de dades.
 */
@Entity
@Table(
    name = "escandall_fornitura",
    uniqueConstraints = @UniqueConstraint(
        columnNames = {
            "id_escandall",
            "id_fornitura"
        }
    )
)
public class EscandallFornitura {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    // Owning side of Escandall.fornitures; its foreign key carries the database cascade declared
    // there, so these rows go when their escandall is deleted.
    @ManyToOne(optional = false)
    @JoinColumn(name = "id_escandall")
    private Escandall escandall;

    @ManyToOne(optional = false)
    @JoinColumn(name = "id_fornitura")
    private Fornitura fornitura;

    // Primitive int defaults to 0 when unset; no bound is checked.
    @Column(nullable = false)
    private int total;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public Escandall getEscandall() {
        return escandall;
    }
    public void setEscandall(Escandall escandall) {
        this.escandall = escandall;
    }

    public Fornitura getFornitura() {
        return fornitura;
    }
    public void setFornitura(Fornitura fornitura) {
        this.fornitura = fornitura;
    }

    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }

}
