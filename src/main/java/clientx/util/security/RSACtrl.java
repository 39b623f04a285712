package clientx.util.security;

import clientx.util.registry.RegistryCtrl;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Encrypts the saved "login|password" with RSA into base64 text. The key pair is kept under the
 * registry root key, so a value saved in one run still decrypts in the next.
 */
public class RSACtrl {

    private PublicKey publicKey;
    private PrivateKey privateKey;

    public RSACtrl() {
        RegistryCtrl registryCtrl = new RegistryCtrl();
        String pub = registryCtrl.getStringValue("rsapub");
        String priv = registryCtrl.getStringValue("rsapriv");
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(pub)));
            privateKey = keyFactory.generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(priv)));
        } catch (Exception e) {
            // no stored pair yet (or a broken one): make a new one and keep it
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair keyPair = generator.generateKeyPair();
                publicKey = keyPair.getPublic();
                privateKey = keyPair.getPrivate();
                registryCtrl.addStringValue("rsapub",
                    Base64.getEncoder().encodeToString(publicKey.getEncoded()));
                registryCtrl.addStringValue("rsapriv",
                    Base64.getEncoder().encodeToString(privateKey.getEncoded()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
    }
}
