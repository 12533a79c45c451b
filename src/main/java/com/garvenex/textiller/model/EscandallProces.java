/*
 * Maps escandall_proces, linking an Escandall to a Proces with an integer total; each process can
 * be attached to a given escandall only once because of the unique id_escandall and id_proces
 * pair.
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
 * Classe EscandallProces
 *
 * Permet crear l'estructura de la taula "escandall_proces" a la base de dades.
 */
@Entity
@Table(
    name = "escandall_proces",
    uniqueConstraints = @UniqueConstraint(
        columnNames = {
            "id_escandall",
            "id_proces"
        }
    )
)
public class EscandallProces {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    // Owning side of Escandall.processos, whose OnDelete cascade lets the database drop these rows
    // with their escandall.
    @ManyToOne(optional = false)
    @JoinColumn(name = "id_escandall")
    private Escandall escandall;

    // Required at both JPA and schema level, so a row cannot be saved without a process.
    @ManyToOne(optional = false)
    @JoinColumn(name = "id_proces")
    private Proces proces;

    // Whole number, 0 when unset; nullable=false only affects the schema, since an int is never
    // null.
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

    public Proces getProces() {
        return proces;
    }
    public void setProces(Proces proces) {
        this.proces = proces;
    }

    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }

}
