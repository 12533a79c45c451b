/*
 * Maps escandall_teixit, tying an Escandall to a Teixit with a decimal total; the unique
 * id_escandall and id_teixit pair keeps one row per fabric within an escandall.
 */
package com.garvenex.textiller.model;

import java.math.BigDecimal;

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
 * Classe EscandallTeixit
 *
 * Permet crear l'estructura de la taula "escandall_teixit" a la base de dades.
 */
@Entity
@Table(
    name = "escandall_teixit",
    uniqueConstraints = @UniqueConstraint(
        columnNames = {
            "id_escandall",
            "id_teixit"
        }
    )
)
public class EscandallTeixit {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    // Owning side of Escandall.teixits; the OnDelete cascade declared there removes these rows
    // when the escandall row is deleted.
    @ManyToOne(optional = false)
    @JoinColumn(name = "id_escandall")
    private Escandall escandall;

    @ManyToOne(optional = false)
    @JoinColumn(name = "id_teixit")
    private Teixit teixit;

    // BigDecimal, unlike the int totals of the supply and process links, so fractional amounts are
    // kept; with no precision or scale given the column size is the provider's default, and the
    // schema forbids null.
    @Column(nullable = false)
    private BigDecimal total;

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

    public Teixit getTeixit() {
        return teixit;
    }
    public void setTeixit(Teixit teixit) {
        this.teixit = teixit;
    }

    public BigDecimal getTotal() {
        return total;
    }
    public void setTotal(BigDecimal total) {
        this.total = total;
    }

}
