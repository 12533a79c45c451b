/*
 * Maps the usuaris table and lets Spring Security use each user directly: getUsername returns nom,
 * getPassword the stored password, getAuthorities a single authority built from rol, and isEnabled
 * decides login from estat. The expiry and lock checks always return true, so estat is the only
 * flag here that can disable an account. The escandalls list is the inverse of Escandall.usuari.
 */
package com.garvenex.textiller.model;

import com.garvenex.textiller.model.enums.EstatsUsuari;
import com.garvenex.textiller.model.enums.RolsUsuari;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Classe Usuari
 *
 * Permet crear l'estructura de la taula "usuaris" a la base de dades.
 * S'implementa la interfície UserDetails de Spring Security.
 */
@Entity
@Table(name = "usuaris")
public class Usuari implements UserDetails {

    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long id;

    @NotEmpty(message = "El camp nom no pot estar buit")
    @Size(max = 16, message = "El camp nom no pot tenir més de 16 caràcters")
    @Column(length = 16, nullable = false, unique = true)
    private String nom;

    /**
     * No encoding or trimming happens in this class; whatever the setter receives is persisted, up
     * to 100 characters.
     */
    @NotEmpty(message = "El camp password no pot estar buit")
    @Column(length = 100, nullable = false)
    private String password;

    /**
     * Saved by constant name in up to 25 characters.
     */
    @NotNull(message = "Has de seleccionar un rol")
    @Enumerated(EnumType.STRING)
    @Column(length = 25, nullable = false)
    private RolsUsuari rol;

    @NotNull(message = "Has de seleccionar un estat")
    @Enumerated(EnumType.STRING)
    @Column(length = 10, nullable = false)
    private EstatsUsuari estat;

    @OneToMany(mappedBy = "usuari")
    private List<Escandall> escandalls;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }
    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }

    public RolsUsuari getRol() {
        return rol;
    }
    public void setRol(RolsUsuari rol) {
        this.rol = rol;
    }

    public EstatsUsuari getEstat() {
        return estat;
    }
    public void setEstat(EstatsUsuari estat) {
        this.estat = estat;
    }

    public List<Escandall> getEscandalls() {
        return escandalls;
    }
    public void setEscandalls(List<Escandall> escandalls) {
        this.escandalls = escandalls;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // Returns a fresh one-element list holding rol.toString(), so a user never has more than
        // one authority; a null rol throws NullPointerException.
        List<GrantedAuthority> rols = new ArrayList<>();
        rols.add(new SimpleGrantedAuthority(rol.toString()));
        return rols;
    }

    @Override
    public String getUsername() {
        // Login uses nom, which is unique and at most 16 characters, so a lookup by name
        // identifies one user.
        return getNom();
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        // Only ACTIU enables the account and any other estat disables it; a null estat throws
        // NullPointerException because equals is called on it.
        return getEstat().equals(EstatsUsuari.ACTIU);
    }

}
