package com.zenbevik.castlewars3d.UI.interfaces;

/**
 * Declares two no-argument void operations that an attack animation implementer must provide.
 */
public interface IAttackAnimation {
    void animateAttack();

    void getDart();
}
